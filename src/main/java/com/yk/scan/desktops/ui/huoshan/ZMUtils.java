/*
 * Hashing, HMAC, hex and timestamp helpers built on the JDK's MessageDigest, Mac and
 * SimpleDateFormat.
 */
package com.yk.scan.desktops.ui.huoshan;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ZMUtils {
    public static String shaEncrypt(String content) {
        try {
            // The content's UTF-8 bytes are hashed and printed as 64 lowercase hex digits; any
            // exception yields an empty string.
            return bytes2Hex(MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCurrentFormatDate() {
        // UTC and Locale.US keep the output independent of the device time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static String toDate(String date) {
        // Keeps the first eight characters, the yyyyMMdd part of getCurrentFormatDate output;
        // shorter input throws.
        return date.substring(0, 8);
    }

    public static byte[] hmacSHA256(byte[] key, String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
    }

    public static String bytes2Hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Formatting a byte with %02x prints it unsigned: 10 becomes 0a and -1 becomes ff.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}

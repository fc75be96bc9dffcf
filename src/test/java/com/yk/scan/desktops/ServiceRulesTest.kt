/*
 * Checks service-facing rules without going through the screens. These are version comparison in
 * ZMAppSizeUtils.isUpdata, the signed request ZMHSUtils sends, and ZMOcrUtil's error paths when
 * the Baidu keys are refused. For the signing test, a JDK HttpServer on a free loopback port
 * captures the request, and the test rebuilds the HMAC-SHA256 signature from the captured X-Date
 * and body to compare with the Authorization header. zm.server is pointed at that server and
 * restored in finally.
 */
package com.yk.scan.desktops

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.ui.camera.ZMPhotoPreviewActivity
import com.yk.scan.desktops.ui.huoshan.ZMHSCallBack
import com.yk.scan.desktops.ui.huoshan.ZMHSUtils
import com.yk.scan.desktops.ui.zmscans.ZMOcrUtil
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZMAppSizeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ServiceRulesTest : ZMTestBase() {
    /**
     * Gives two lowercase hex digits per byte. The Formatter treats a negative Byte as unsigned,
     * so -1 comes out as "ff".
     */
    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
    private fun sha256(s: String) = hex(MessageDigest.getInstance("SHA-256").digest(s.toByteArray()))
    private fun hmac(key: ByteArray, s: String) = Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(key, "HmacSHA256")); doFinal(s.toByteArray()) }

    @Test
    fun updateVersionsCompareNumberByNumber() {
        // Versions compare numerically part by part: 9 < 10 here, although the string "1.0.9"
        // sorts after "1.0.10". An extra part counts as newer (1.2 to 1.2.1), but a trailing zero
        // does not (1.2.0 against 1.2).
        assertTrue(ZMAppSizeUtils.isUpdata("1.0.9", "1.0.10"))
        assertTrue(ZMAppSizeUtils.isUpdata("1.2", "1.2.1"))
        assertFalse(ZMAppSizeUtils.isUpdata("1.10", "1.9"))
        assertFalse(ZMAppSizeUtils.isUpdata("1.2.0", "1.2"))
    }

    @Test
    fun volcanoRequestsCarryTheHmacSignature() {
        val seen = CompletableFuture<Pair<Headers, String>>()
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            seen.complete(ex.requestHeaders to String(ex.requestBody.readAllBytes()))
            val answer = """{"code":10000,"data":{"image":"b2s="}}""".toByteArray()
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        server.start()
        val base = System.getProperty("zm.server")
        System.setProperty("zm.server", "http://127.0.0.1:${server.address.port}")
        try {
            MmkvUtil.set("huoshan_ak", "AKLTzm")
            MmkvUtil.set("huoshan_sk", "zm-secret")
            val image = CompletableFuture<String>()
            ZMHSUtils().loadHS(11, "aGk+Pz8=", "", "jpcartoon", 5, "0", object : ZMHSCallBack {
                override fun finish(data: String) { image.complete(data) }
                override fun error() { image.complete("error") }
            })
            // Waits at most 10 s. The callback must pass on data.image from the canned answer;
            // error() shows up as "error".
            assertEquals("b2s=", image.get(10, TimeUnit.SECONDS))
            val (headers, body) = seen.get()
            // The form body is URL-encoded, so "+" becomes %2B and "=" becomes %3D, and
            // image_base64 comes before cartoon_type.
            assertEquals("image_base64=aGk%2BPz8%3D&cartoon_type=jpcartoon", body)
            val hash = sha256(body)
            val date = headers.getFirst("X-Date")
            // The credential scope is the YYYYMMDD part of X-Date followed by region, service and
            // "request".
            val scope = date.take(8) + "/cn-north-1/cv/request"
            // The canonical request is method, path, query string, the signed headers in lower
            // case each ending in a newline, the signed header names, and the body hash, joined by
            // newlines.
            val canonical = listOf("POST", "/", "Action=JPCartoon&Version=2020-08-26", "content-type:application/x-www-form-urlencoded\n" +
                "host:visual.volcengineapi.com\nx-content-sha256:$hash\nx-date:$date\n", "content-type;host;x-content-sha256;x-date", hash)
            var key = "zm-secret".toByteArray()
            // Derives the signing key by chaining HMACs: secret over the date, then over region,
            // then service, then "request".
            for (part in scope.split("/")) key = hmac(key, part)
            val signature = hex(hmac(key, listOf("HMAC-SHA256", date, scope, sha256(canonical.joinToString("\n"))).joinToString("\n")))
            assertTrue(date.matches(Regex("\\d{8}T\\d{6}Z")))
            assertEquals("visual.volcengineapi.com", headers.getFirst("Host"))
            assertEquals(hash, headers.getFirst("X-Content-Sha256"))
            assertEquals("HMAC-SHA256 Credential=AKLTzm/$scope, SignedHeaders=content-type;host;x-content-sha256;x-date, " +
                "Signature=$signature", headers.getFirst("Authorization"))
        } finally {
            System.setProperty("zm.server", base)
            server.stop(0)
        }
    }

    @Test
    fun aRefusedBaiduKeyEndsInTheErrorPaths() {
        MmkvUtil.set("baidu_ak", "refused-ak")
        MmkvUtil.set("baidu_sk", "refused-sk")
        val app = RuntimeEnvironment.getApplication()
        val token = CompletableFuture<String>()
        ZMOcrUtil.initOcr(app, object : ZMOcrUtil.TokenListener {
            override fun onResult(msg: String) { token.complete("token") }
            override fun onError(msg: String) { token.complete("error") }
        })
        assertEquals("error", token.get(10, TimeUnit.SECONDS))

        val picture = File(app.filesDir, "page.jpg")
        picture.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Opens the preview directly with contentType 2 and one 64 × 64 blank page.
        val preview = Robolectric.buildActivity(ZMPhotoPreviewActivity::class.java, Intent(app, ZMPhotoPreviewActivity::class.java)
            .putExtra("photos", Photo(mutableListOf(picture.path), "文字识别", "page")).putExtra("contentType", 2)).setup().get()
        preview.findViewById<View>(R.id.ly_complte).performClick()
        // Runs the pending fragment transaction so the progress dialog is attached before the
        // lookup below.
        preview.supportFragmentManager.executePendingTransactions()
        assertNotNull(preview.supportFragmentManager.findFragmentByTag("ZMProgressDialog"))
        // Idles at most 20 steps (10 s of looper time), and stops advancing once any toast has
        // appeared.
        repeat(20) { if (ShadowToast.getTextOfLatestToast() == null) idle(1) }
        assertEquals("无识别结果", ShadowToast.getTextOfLatestToast())
        // After the failure, the progress dialog must be gone again.
        assertNull(preview.supportFragmentManager.findFragmentByTag("ZMProgressDialog"))
    }
}

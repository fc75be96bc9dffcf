/*
 * Encodes Base64 without line breaks. Null encodes to "", and null or empty input decodes to null.
 */
package com.yk.scan.desktops.util

import android.util.Base64

object ZMBase64Util {
    fun encode(bytes: ByteArray?): String = if (bytes == null) "" else Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun decode(data: String?): ByteArray? = if (data.isNullOrEmpty()) null else Base64.decode(data, Base64.DEFAULT)
}

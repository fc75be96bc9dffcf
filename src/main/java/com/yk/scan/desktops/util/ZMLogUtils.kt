/*
 * Logs at error level under the tag the caller passes.
 */
package com.yk.scan.desktops.util

import android.util.Log

object ZMLogUtils {
    fun eTag(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}

/*
 * Logs at error level under the fixed tag ZMLogUtil.
 */
package com.yk.scan.desktops.util

import android.util.Log

object ZMLogUtil {
    fun e(msg: String) {
        Log.e("ZMLogUtil", msg)
    }
}

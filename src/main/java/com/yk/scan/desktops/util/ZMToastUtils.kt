/*
 * Shows toasts on the application context, posted to the main looper so callers on any thread can
 * use them. Each toast appears after the main thread's current work.
 */
package com.yk.scan.desktops.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.yk.scan.desktops.app.ZMMyApplication

object ZMToastUtils {
    fun showShort(msg: String) = show(msg, Toast.LENGTH_SHORT)

    fun showLong(msg: String) = show(msg, Toast.LENGTH_LONG)

    private fun show(msg: String, duration: Int) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(ZMMyApplication.CONTEXT, msg, duration).show() }
    }
}

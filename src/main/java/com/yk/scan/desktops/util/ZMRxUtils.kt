/*
 * Throttles clicks per view.
 */
package com.yk.scan.desktops.util

import android.view.View

object ZMRxUtils {
    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View?, onEvent: OnEvent) {
        var last = 0L
        view?.setOnClickListener {
            val now = System.currentTimeMillis()
            // last starts at 0, so the first click passes. Later clicks pass only when more than
            // 1000 ms have gone by since the last accepted one.
            if (now - last > 1000) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}

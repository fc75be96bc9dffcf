/*
 * Calls unLoading(false) on the listener's activity when run, ending its loading state.
 */
package com.yk.scan.desktops.ui.huoshan.page

class HairStyleCompressErrorRunnable(private val compressListener: HairStyleCompressListener) : Runnable {
    override fun run() {
        compressListener.activity.unLoading(false)
    }
}

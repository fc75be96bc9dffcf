/*
 * Calls unLoading(false) on the listener's activity when run.
 */
package com.yk.scan.desktops.ui.huoshan.page

class CartoonCompressErrorRunnable (val compressListener: CartoonCompressListener):Runnable{
    override fun run() {
        compressListener.activity.unLoading(false)
    }

}

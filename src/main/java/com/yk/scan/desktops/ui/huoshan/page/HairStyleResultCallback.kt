/*
 * Posts each outcome to the activity's UI thread. A result ends loading with true and then passes
 * the data to loadFinish. An error ends loading with false.
 */
package com.yk.scan.desktops.ui.huoshan.page

import com.yk.scan.desktops.ui.huoshan.ZMHSCallBack

class HairStyleResultCallback(private val compressListener: HairStyleCompressListener) : ZMHSCallBack {
    override fun finish(data: String) {
        compressListener.activity.runOnUiThread {
            compressListener.activity.unLoading(true)
            compressListener.activity.loadFinish(data)
        }
    }

    override fun error() {
        compressListener.activity.runOnUiThread { compressListener.activity.unLoading(false) }
    }
}

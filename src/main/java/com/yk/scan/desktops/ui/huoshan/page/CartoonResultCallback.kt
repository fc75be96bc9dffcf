/*
 * Posts both outcomes to the activity's UI thread. An error calls unLoading(false), and a result
 * calls unLoading(true) and then loadFinish with it.
 */
package com.yk.scan.desktops.ui.huoshan.page

import com.yk.scan.desktops.ui.huoshan.ZMHSCallBack

class CartoonResultCallback constructor(val compressListener: CartoonCompressListener) : ZMHSCallBack{

    override fun error() {
        compressListener.activity.runOnUiThread(object : Runnable {
            override fun run() {
                compressListener.activity.unLoading(false)
            }
        })

    }
    override fun finish(result:String) {
        compressListener.activity.runOnUiThread(object : Runnable {
            override fun run() {
                // Loading ends before the result is handed on.
                compressListener.activity.unLoading(true)
                compressListener.activity.loadFinish(result)
            }
        })
    }
}

package com.yk.scan.desktops.ui.huoshan.page

import com.yk.scan.desktops.ui.huoshan.ZMHSCallBack

class ZMHSRxmhPictureHcActivityLoadRxmlOnSuccessClosure1x1 constructor(val callback: ZMHSRxmhPictureHcActivityLoadRxmlClosure) : ZMHSCallBack{

    override fun error() {
        callback.activity.runOnUiThread(object : Runnable {
            override fun run() {
                callback.activity.unLoading(false)
            }
        })

    }
    override fun finish(result:String) {
        callback.activity.runOnUiThread(object : Runnable {
            override fun run() {
                callback.activity.unLoading(true)
                callback.activity.loadFinish(result)
            }
        })
    }
}

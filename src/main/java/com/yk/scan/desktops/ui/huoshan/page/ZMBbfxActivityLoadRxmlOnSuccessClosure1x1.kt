package com.yk.scan.desktops.ui.huoshan.page

import com.yk.scan.desktops.ui.huoshan.ZMHSCallBack

class ZMBbfxActivityLoadRxmlOnSuccessClosure1x1(private val outer: ZMBbfxActivityLoadRxmlClosure) : ZMHSCallBack {
    override fun finish(data: String) {
        outer.activity.runOnUiThread {
            outer.activity.unLoading(true)
            outer.activity.loadFinish(data)
        }
    }

    override fun error() {
        outer.activity.runOnUiThread { outer.activity.unLoading(false) }
    }
}

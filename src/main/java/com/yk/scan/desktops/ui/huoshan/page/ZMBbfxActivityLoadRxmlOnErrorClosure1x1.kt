package com.yk.scan.desktops.ui.huoshan.page

class ZMBbfxActivityLoadRxmlOnErrorClosure1x1(private val outer: ZMBbfxActivityLoadRxmlClosure) : Runnable {
    override fun run() {
        outer.activity.unLoading(false)
    }
}

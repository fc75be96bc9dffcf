package com.yk.scan.desktops.ui.huoshan.page

class ZMHSRxmhPictureHcActivityLoadRxmlOnErrorClosure1x1 (val callback: ZMHSRxmhPictureHcActivityLoadRxmlClosure):Runnable{
    override fun run() {
        callback.activity.unLoading(false)
    }

}

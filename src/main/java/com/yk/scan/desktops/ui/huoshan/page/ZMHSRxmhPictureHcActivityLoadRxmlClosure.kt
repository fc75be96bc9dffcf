package com.yk.scan.desktops.ui.huoshan.page

import com.yk.scan.desktops.ui.huoshan.ZMHSUtils
import com.yk.scan.desktops.util.ZMBase64Util
import com.yk.scan.desktops.util.ZMFileUtils
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import me.shaohui.advancedluban.OnCompressListener

class ZMHSRxmhPictureHcActivityLoadRxmlClosure (
    val activity: ZMHSRxmhPictureHcActivity,
    val cartoonType: AtomicReference<String?>
) :
    OnCompressListener {

    override fun onSuccess(file: File?) {
        val encode = ZMBase64Util.encode(ZMFileUtils.readFileByBytes(file?.absolutePath))
        ZMHSUtils().loadHS(
            activity.type,
            encode,
            "",
            cartoonType.get(),
            -1,
            "",
            ZMHSRxmhPictureHcActivityLoadRxmlOnSuccessClosure1x1(this)
        )
    }

    override fun onStart() {
    }

    override fun onError(e: Throwable) {
        activity.runOnUiThread(ZMHSRxmhPictureHcActivityLoadRxmlOnErrorClosure1x1(this))
    }
}

package com.yk.scan.desktops.ui.huoshan.page

import com.yk.scan.desktops.ui.huoshan.ZMHSUtils
import com.yk.scan.desktops.util.ZMBase64Util
import com.yk.scan.desktops.util.ZMFileUtils
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import u31f9u31fau31f8u31f9u31fau31f9u31fbu31f9u31f9u31fb.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f8u31f8u31fau31fb_2

class ZMHSRxmhPictureHcActivityLoadRxmlClosure (
    val activity: ZMHSRxmhPictureHcActivity,
    val cartoonType: AtomicReference<String?>
) :
    u31f8u31f8u31fau31fb_2 {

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

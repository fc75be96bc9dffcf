/*
 * Takes the result of a Luban image compression. On success it Base64-encodes the compressed file
 * and passes it to ZMHSUtils.loadHS with the activity's homeDisplayType, the current cartoonType
 * and a CartoonResultCallback built on this listener. On error it posts a
 * CartoonCompressErrorRunnable to the activity's UI thread.
 */
package com.yk.scan.desktops.ui.huoshan.page

import com.yk.scan.desktops.ui.huoshan.ZMHSUtils
import com.yk.scan.desktops.util.ZMBase64Util
import com.yk.scan.desktops.util.ZMFileUtils
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import me.shaohui.advancedluban.OnCompressListener

class CartoonCompressListener (
    val activity: ZMHSRxmhPictureHcActivity,
    val cartoonType: AtomicReference<String?>
) :
    OnCompressListener {

    override fun onSuccess(file: File?) {
        val imageBase64 = ZMBase64Util.encode(ZMFileUtils.readFileByBytes(file?.absolutePath))
        // cartoonType is read through the AtomicReference at the moment compression succeeds, so a
        // value stored after this listener was built is the one sent.
        ZMHSUtils().loadHS(
            activity.homeDisplayType,
            imageBase64,
            "",
            cartoonType.get(),
            -1,
            "",
            CartoonResultCallback(this)
        )
    }

    override fun onStart() {
    }

    override fun onError(e: Throwable) {
        activity.runOnUiThread(CartoonCompressErrorRunnable(this))
    }
}

/*
 * Feeds a compressed image into the hair-style request: on success the file's bytes are
 * Base64-encoded and passed to loadHS with the activity's homeDisplayType and current hairType,
 * and on failure an error runnable is posted to the UI thread.
 */
package com.yk.scan.desktops.ui.huoshan.page

import com.yk.scan.desktops.ui.huoshan.ZMHSUtils
import com.yk.scan.desktops.util.ZMBase64Util
import com.yk.scan.desktops.util.ZMFileUtils

import java.io.File
import java.util.concurrent.atomic.AtomicReference

import me.shaohui.advancedluban.OnCompressListener

class HairStyleCompressListener(val activity: ZMBbfxActivity, val hairType: AtomicReference<String?>) : OnCompressListener {
    override fun onStart() {}

    override fun onSuccess(file: File?) {
        val imageBase64 = ZMBase64Util.encode(ZMFileUtils.readFileByBytes(file?.getAbsolutePath()))
        // hairType is read when compression finishes, so the reference's latest value is sent.
        ZMHSUtils().loadHS(activity.homeDisplayType, imageBase64, "", "", -1, hairType.get(), HairStyleResultCallback(this))
    }
    override fun onError(e: Throwable?) {
        activity.runOnUiThread(HairStyleCompressErrorRunnable(this))
    }
}

/*
 * Receives the compressed photo from Luban in the red-wine recognition flow and turns it into a
 * request. ZMOcrUtilSup.initOcr supplies a string in its callback, and the file is read and
 * Base64-encoded without line wraps into an "image" map entry. mViewModel.redWine is then called
 * with both. A compression error, or a null or empty callback string, posts null to redWineData
 * instead.
 */
package com.yk.scan.desktops.ui.camera

import android.util.Base64
import com.yk.scan.desktops.ui.zmscan.ZMOcrUtilSup
import com.yk.scan.desktops.util.ZMFileUtils
import java.io.File
import top.zibin.luban.OnCompressListener

class RedWineCompressListener(val verifyClick: VerifyClick) :
    OnCompressListener {
    override fun onSuccess(file: File) {
        ZMOcrUtilSup.initOcr(
            verifyClick.activity,
            null,
            object : ZMOcrUtilSup.TokenListener {
                override fun onResult(referenceUrl: String?) {
                    try {
                        val photo = file.absolutePath
                        val imgData = ZMFileUtils.readFileByBytes(photo)
                        val imgStr = Base64.encode(imgData, Base64.NO_WRAP).toString(Charsets.UTF_8)
                        val imgParma = HashMap<String, String>()
                        imgParma["image"] = imgStr
                        // The callback argument is passed as-is as the first argument of redWine;
                        // when it is null or empty, no request is made.
                        if (!referenceUrl.isNullOrEmpty()) {
                            verifyClick.activity.mViewModel.redWine(
                                referenceUrl!!, imgParma
                            )
                        }
                        else verifyClick.activity.mViewModel.redWineData.postValue(null)
                    } catch (e: Exception) {
                        // An exception from reading or encoding reaches neither redWine nor
                        // redWineData, so only the progress dialog is dismissed.
                        e.printStackTrace()
                        verifyClick.activity.progressDialog?.dismiss()
                    }
                }
            }
        )
    }

    override fun onStart() {
    }

    override fun onError(e: Throwable) {
        verifyClick.activity.mViewModel.redWineData.postValue(null)
    }
}

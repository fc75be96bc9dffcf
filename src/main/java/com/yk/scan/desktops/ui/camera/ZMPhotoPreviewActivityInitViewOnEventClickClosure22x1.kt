package com.yk.scan.desktops.ui.camera

import android.util.Base64
import com.yk.scan.desktops.ui.zmscan.ZMOcrUtilSup
import com.yk.scan.desktops.util.ZMFileUtils
import com.yk.scan.desktops.vm.ZMCameraViewModel
import java.io.File
import top.zibin.luban.OnCompressListener

class ZMPhotoPreviewActivityInitViewOnEventClickClosure22x1(val initView22: ZMPhotoPreviewActivityInitViewClosure22) :
    OnCompressListener {
    override fun onSuccess(file: File) {
        ZMOcrUtilSup.initOcr(
            initView22.activity,
            null,
            object : ZMOcrUtilSup.TokenListener {
                override fun onResult(referenceUrl: String?) {
                    try {
                        val photo = file.absolutePath
                        val imgData = ZMFileUtils.readFileByBytes(photo)
                        val imgStr = Base64.encode(imgData, Base64.NO_WRAP).toString(Charsets.UTF_8)
                        val imgParma = HashMap<String, String>()
                        imgParma["image"] = imgStr
                        val param = imgParma
                        if (!referenceUrl.isNullOrEmpty()) {
                            (initView22.activity.mViewModel as ZMCameraViewModel).redWine(
                                referenceUrl!!, param
                            )
                        }
                        else initView22.activity.mViewModel.redWineData.postValue(null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        initView22.activity.dialogGX?.dismiss()
                    }
                }
            }
        )
    }

    override fun onStart() {
    }

    override fun onError(e: Throwable) {
        initView22.activity.mViewModel.redWineData.postValue(null)
    }
}

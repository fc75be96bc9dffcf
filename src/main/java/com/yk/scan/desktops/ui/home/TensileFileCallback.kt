/*
 * Bridges Luban compression to the OCR step. A compressed file starts initOcr with an
 * OcrTokenListener for that file. A compression error posts an empty response, which ends in the
 * failure tip.
 */
package com.yk.scan.desktops.ui.home

import com.yk.scan.desktops.bean.ZMStretchRestoreResponse
import com.yk.scan.desktops.ui.zmscan.ZMOcrUtilSup
import top.zibin.luban.OnCompressListener
import java.io.File

class TensileFileCallback(val activity: ZMTensileActivity) : OnCompressListener {

    override fun onStart() {
    }

    override fun onSuccess(file: File) {
        ZMOcrUtilSup.initOcr(activity, null, OcrTokenListener(this, file))
    }

    override fun onError(throwable: Throwable) {
        activity.mViewModel.stretchRestoreData.postValue(ZMStretchRestoreResponse())
    }
}

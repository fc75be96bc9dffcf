package com.yk.scan.desktops.ui.huoshan.camera

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

object ZMTakeCamBaseActivityStartCameraClosure1x2 : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        val imageInfo = image.imageInfo
        imageInfo.rotationDegrees
        image.close()
    }
}

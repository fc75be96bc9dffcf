package com.yk.scan.desktops.ui.translate

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

//预览页帧分析
object FrameReleaseAnalyzer : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        // Only reads the rotation of each frame; the frame is not processed further
        val rotationDegrees = image.imageInfo.rotationDegrees
        // Each frame must be closed; CameraX delivers no further frames until the current one is
        // closed.
        image.close()
    }
}

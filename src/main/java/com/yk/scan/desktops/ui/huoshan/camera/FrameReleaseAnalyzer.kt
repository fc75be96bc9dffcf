/*
 * Closes every CameraX analysis frame as soon as it arrives, so the camera keeps delivering new
 * frames.
 */
package com.yk.scan.desktops.ui.huoshan.camera

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

object FrameReleaseAnalyzer : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        image.imageInfo.rotationDegrees
        image.close()
    }
}

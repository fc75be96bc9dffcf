/*
 * Handles the result of saving a captured photo to the given file. A failure is only logged. On
 * success, the file's path is passed to the activity's preview on the UI thread.
 */
package com.yk.scan.desktops.ui.translate

import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import java.io.File

class TakePictureCallback(
    private val activity: ZMCameraTranslateActivity,
    private val file: File
) : ImageCapture.OnImageSavedCallback {
    override fun onError(exception: ImageCaptureException) {
        Log.e("ComicCameraActivity", "Photo capture failed: ${exception.message}")
        exception.printStackTrace()
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        activity.runOnUiThread { // open the preview page with the saved photo
            // If the path is empty, the preview is not opened and the camera screen stays as it
            // is.
            if (file.absolutePath == null || file.absolutePath.isEmpty()) {
                return@runOnUiThread
            }
            activity.toPreview(file.absolutePath)
        }
    }
}

/*
 * Handles the CameraX result of saving a captured photo to a file. On success it stores the
 * photo's URI on the activity, then hides the preview and capture controls, shows the saved image
 * through Glide and passes the URI to the activity's saveImage. On failure it only logs the error
 * and leaves the views unchanged.
 */
package com.yk.scan.desktops.ui.huoshan.camera

import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.PreviewView
import com.bumptech.glide.Glide
import com.yk.scan.desktops.R
import java.io.File

class TakePictureCallback(
    val activity: ZMTakeCamBaseActivity,
    val file: File
) : ImageCapture.OnImageSavedCallback {
    override fun onError(exception: ImageCaptureException) {
        Log.e("ComicCameraActivity", "Photo capture failed: ${exception.message}")
        exception.printStackTrace()
    }

    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
        // Fall back to the target file when CameraX reports no saved URI
        if (output.savedUri == null) {
            activity.savedUri = Uri.fromFile(file)
        } else {
            activity.savedUri = output.savedUri
        }
        // The callback runs on whatever executor the capture was started with, so view changes are
        // posted to the UI thread.
        activity.runOnUiThread {
            activity.findViewById<PreviewView>(R.id.previewView).visibility = View.GONE
            activity.findViewById<RelativeLayout>(R.id.rl_take_picture).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.iv_take_image_show).visibility = View.VISIBLE
            activity.findViewById<RelativeLayout>(R.id.rl_setting_take_camera).visibility = View.GONE
            Glide.with(activity)
                .load(activity.savedUri).into(activity.findViewById<ImageView>(R.id.iv_take_image_show))
            activity.apply {
                activity.saveImage(activity.savedUri)
            }
        }
    }


}

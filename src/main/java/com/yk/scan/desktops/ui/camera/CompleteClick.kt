/*
 * Handles the finish action on the photo preview screen, with the branch chosen by the activity's
 * contentType. Types 0 and 1 return the photos at once and close the activity. Types 2 and 5 first
 * show the shared progress dialog and reset progress to 0. They then start OCR initialisation,
 * passing a text-identify or document-analysis listener that gets this handler and a new index
 * counter. Any other contentType does nothing.
 */
package com.yk.scan.desktops.ui.camera

import android.content.Intent
import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.ui.zmscan.ZMOcrUtilSup
import com.yk.scan.desktops.util.ZMRxUtils
import java.util.concurrent.atomic.AtomicReference

class CompleteClick(val activity: ZMPhotoPreviewActivity) : ZMRxUtils.OnEvent {
    override fun onEventClick() {
        when (activity.contentType) {
            0 -> {
                var intent = Intent()
                // marketPhotos wins over photos whenever it is set, so the caller receives only
                // one of the two.
                if (activity.marketPhotos != null) {
                    intent.putExtra("photos", activity.marketPhotos)
                } else {
                    intent.putExtra("photos", activity.photos)
                }
                // The result code tells the caller how the screen was entered: 1009 after editing
                // existing photos, 999 for a new capture.
                if (activity.isEdit) {
                    activity.setResult(1009, intent)
                } else {
                    activity.setResult(999, intent)
                }
                activity.finish()
            }
            1 -> {
                var intent = Intent()
                if (activity.marketPhotos != null) {
                    intent.putExtra("photos", activity.marketPhotos)
                } else {
                    intent.putExtra("photos", activity.photos)
                }
                if (activity.isEdit) {
                    activity.setResult(1009, intent)
                } else {
                    activity.setResult(999, intent)
                }
                activity.finish()
            }
            2 -> {
                // The progress dialog is created lazily and stored on the activity, so the OCR
                // listeners and observers can dismiss the same instance.
                if (activity.progressDialog == null) activity.progressDialog = ZMProgressDialog(activity)
                activity.progressDialog!!.showDialog(activity.supportFragmentManager)
                // Each click makes a new counter starting at 0, so a repeated tap does not carry
                // over an index from an earlier run.
                var pathIndex = AtomicReference<Int?>(0)
                activity.updateProgress(0)
                ZMOcrUtilSup.initOcr(
                    activity,
                    TextIdentifyInitListener(this, pathIndex)
                )
            }
            5 -> {
                if (activity.progressDialog == null) activity.progressDialog = ZMProgressDialog(activity)
                activity.progressDialog!!.showDialog(activity.supportFragmentManager)
                var pathIndex = AtomicReference<Int?>(0)
                activity.updateProgress(0)
                ZMOcrUtilSup.initOcr(
                    activity,
                    DocAnalysisInitListener(this, pathIndex)
                )
            }
        }
    }
}

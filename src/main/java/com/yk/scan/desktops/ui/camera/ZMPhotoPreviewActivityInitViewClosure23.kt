package com.yk.scan.desktops.ui.camera

import android.content.Intent
import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.ui.zmscan.ZMOcrUtilSup
import com.yk.scan.desktops.util.ZMRxUtils
import java.util.concurrent.atomic.AtomicReference

class ZMPhotoPreviewActivityInitViewClosure23(val activity: ZMPhotoPreviewActivity) : ZMRxUtils.OnEvent {
    override fun onEventClick() {
        when (activity.contentType) {
            0 -> {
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
                if (activity.dialogGX == null) activity.dialogGX = ZMProgressDialog(activity)
                activity.dialogGX!!.showDialog(activity.supportFragmentManager)
                var pathIndex = AtomicReference<Int?>(0)
                activity.updateProgress(0)
                ZMOcrUtilSup.initOcr(
                    activity,
                    ZMPhotoPreviewActivityInitViewOnEventClickClosure23x1(this, pathIndex)
                )
            }
            5 -> {
                if (activity.dialogGX == null) activity.dialogGX = ZMProgressDialog(activity)
                activity.dialogGX!!.showDialog(activity.supportFragmentManager)
                var pathIndex = AtomicReference<Int?>(0)
                activity.updateProgress(0)
                ZMOcrUtilSup.initOcr(
                    activity,
                    ZMPhotoPreviewActivityInitViewOnEventClickClosure23x2(this, pathIndex)
                )
            }
        }
    }
}

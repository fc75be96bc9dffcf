/*
 * Handles the confirm tap on the photo preview, but only for contentType 3 and 4. Both cases show
 * a reused progress dialog, compress only the first photo with Luban, and pass the result to
 * RedWineCompressListener or BusinessLicenseCompressListener. Any other contentType does nothing.
 */
package com.yk.scan.desktops.ui.camera

import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.util.ZMRxUtils
import top.zibin.luban.Luban

class VerifyClick(val activity: ZMPhotoPreviewActivity) : ZMRxUtils.OnEvent {
    override fun onEventClick() {
        when (activity.contentType) {
            3 -> {
                // The dialog is built once and stored on the activity, so later taps reuse the
                // same instance.
                if (activity.progressDialog == null) {
                    activity.progressDialog = ZMProgressDialog(activity)
                }
                activity.progressDialog!!.showDialog(activity.supportFragmentManager)
                val builder = Luban.with(activity)
                builder.load(activity.photos!!.paths!![0])
                // Luban leaves images under about 100 KB uncompressed.
                builder.ignoreBy(100)
                builder.setCompressListener(RedWineCompressListener(this))
                // The listener must be set before launch, because launch starts compression and
                // reports back only through it.
                builder.launch()
            }
            4 -> {
                if (activity.progressDialog == null) {
                    activity.progressDialog = ZMProgressDialog(activity)
                }
                activity.progressDialog!!.showDialog(activity.supportFragmentManager)
                val builder = Luban.with(activity)
                builder.load(activity.photos!!.paths!![0])
                builder.ignoreBy(100)
                builder.setCompressListener(BusinessLicenseCompressListener(this))
                builder.launch()
            }
        }
    }
}

/*
 * Click handler that opens a text-export dialog when the activity has photos loaded, seeded with
 * the current time and the photos' qrtext. When the dialog reports a non-empty saved path, a
 * success toast is shown and the file is opened in another app via ZMShareFileScan. Null photos
 * skip everything.
 */
package com.yk.scan.desktops.ui.camera

import android.widget.Toast
import com.yk.scan.desktops.dialog.ZMTextDCDialog
import com.yk.scan.desktops.ui.zmscan.ZMShareFileScan
import com.yk.scan.desktops.util.ZMRxUtils
import java.io.File

class ExportTextClick(val activity: ZMPhotoPreviewActivity) :
    ZMRxUtils.OnEvent {
    override fun onEventClick() {
        activity.photos?.let {
            var textDCDialog =
                ZMTextDCDialog(activity, System.currentTimeMillis(), it.qrtext)
            textDCDialog.setOnSelectButtonListener(object : ZMTextDCDialog.OnSelectButtonListener {
                override fun sure(path: String) {
                    if (path.isEmpty()) return
                    Toast.makeText(
                        activity.application,
                        "导出成功!",
                        Toast.LENGTH_SHORT
                    ).show()
                    ZMShareFileScan.openPdfByApp(activity, File(path))
                }
            })
            textDCDialog.show()
        }
    }
}

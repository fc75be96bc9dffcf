/*
 * Dispatches the header's right button by its current label. "下一步" opens a two-step progress
 * dialog and starts the restore. "重命名", which toComplate sets after a successful restore, opens
 * the rename dialog wired to EditConfirmListener.
 */
package com.yk.scan.desktops.ui.home

import android.widget.TextView
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dialog.ZMEditContentDialog
import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.util.ZMRxUtils

class TensileRightClick(val activity: ZMTensileActivity): ZMRxUtils.OnEvent {
    override fun onEventClick() {
        var content = activity.findViewById<TextView>(R.id.tv_right).text.toString()
        if (content.trim() == "下一步") {
            if (activity.progressDialog == null) {
                activity.progressDialog = ZMProgressDialog(activity, 2)
            }
            // The progress dialog is created once and reused, and each click resets its progress
            // to 0 of 2.
            activity.progressDialog!!.showDialog(activity.supportFragmentManager)
            activity.progressDialog!!.updateProgress(0, 2)
            activity.startTensile()
        } else if (activity.findViewById<TextView>(R.id.tv_right).text.toString().trim() == "重命名") {
            // The rename dialog is built only once, with the header title and photo title at that
            // moment; later clicks reuse those first values.
            if (activity.editContentDialog == null) {
                var content1 = activity.photos!!.title
                activity.editContentDialog = ZMEditContentDialog(activity,"重命名", activity.findViewById<TextView>(R.id.tv_title).text.toString().trim(), content1)
            }
            activity.editContentDialog!!.setConfirmListen(EditConfirmListener(this))
            activity.editContentDialog!!.show()
        }
    }
}

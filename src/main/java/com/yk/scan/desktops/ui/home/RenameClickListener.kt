/*
 * Handles taps on the rename control of ZMScanSaveActivity by opening a text-edit dialog that
 * starts from the current photos title, then writes a non-empty entry back to both the tv_title
 * view and photos.title.
 */
package com.yk.scan.desktops.ui.home

import android.view.View
import android.widget.TextView

import com.yk.scan.desktops.R
import com.yk.scan.desktops.dialog.ZMEditContentDialog

class RenameClickListener( val activity: ZMScanSaveActivity) : View.OnClickListener {

    override fun onClick(p0: View?) {
        // The dialog is built only on the first tap and kept on the activity, so later taps reuse
        // that instance.
        if (activity.editContentDialog == null) {
            val title = activity.photos!!.title
            activity.editContentDialog = ZMEditContentDialog(activity, "重命名", "重命名", title)
        }

        activity.editContentDialog!!.setConfirmListen(object : ZMEditContentDialog.OnClickListen {
            override fun onClickConfrim(content: String) {
                // Empty input leaves both the view and the stored title unchanged.
                if (content.isNotEmpty()) {
                    activity.findViewById<TextView>(R.id.tv_title).text = content
                    activity.photos?.title=content
                }
            }
        })
        activity.editContentDialog!!.show()
    }
}

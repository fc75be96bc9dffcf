/*
 * Opens the fragment's shared ZMEditContentDialog to name a new folder, creating it on first use.
 * It attaches a new NewFolderConfirmListener, shows the dialog and then resets its fields with
 * setContent.
 */
package com.yk.scan.desktops.ui.mine

import android.view.View

import com.yk.scan.desktops.dialog.ZMEditContentDialog

class NewFolderClickListener(val fragment: ZMMineDocumentFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (fragment.editContentDialog == null) {
            fragment.editContentDialog = ZMEditContentDialog(
                fragment.requireActivity(),
                "新建文件夹",
                "新建文件夹"
            )
        }

        fragment.editContentDialog!!.setConfirmListen(NewFolderConfirmListener(this))
        fragment.editContentDialog!!.show()
        // The reset runs on every open, so text typed into the reused dialog earlier is replaced
        // and the third field starts empty.
        fragment.editContentDialog!!.setContent("新建文件夹", "新建文件夹", "")
    }
}

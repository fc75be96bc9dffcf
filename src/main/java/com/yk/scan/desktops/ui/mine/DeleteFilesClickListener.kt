/*
 * Handles a click on the delete action by showing the fragment's tip dialog, which is created on
 * first use and then reused. The dialog is wired to a DeleteFilesConfirmListener, which performs
 * the deletion when the user confirms.
 */
package com.yk.scan.desktops.ui.mine

import android.view.View
import com.yk.scan.desktops.dialog.ZMCommonTipDialog

/**
 * Function:点击删除
 */
class DeleteFilesClickListener(
    val fragment: ZMMineDocumentFragment
) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        if (fragment.commonTipDialog == null) {
            val activity = fragment.requireActivity()
            fragment.commonTipDialog = ZMCommonTipDialog(activity, "温馨提示", "确定删除该文件吗？", true)
        }
        // The confirm listener is set again on every click because folder deletion uses the same
        // dialog with its own listener.
        fragment.commonTipDialog!!.setConfirmListen(
            DeleteFilesConfirmListener(
                this
            )
        )
        fragment.commonTipDialog!!.show()
        // The content and title are reset after show because the reused dialog may still hold the
        // folder-deletion text.
        fragment.commonTipDialog!!.setContent("确定删除该文件吗？")
        fragment.commonTipDialog!!.setTitle("温馨提示")
    }
}

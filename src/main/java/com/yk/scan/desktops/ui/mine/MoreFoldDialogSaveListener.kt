/*
 * Acts on the option chosen in the folder "more" dialog for the folder at position. Index 0
 * renames the folder, and index 2 asks for deletion through the fragment's shared tip dialog with
 * a DeleteFolderConfirmListener. Any other index does nothing.
 */
package com.yk.scan.desktops.ui.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.yk.scan.desktops.dialog.ZMCommonTipDialog
import com.yk.scan.desktops.dialog.ZMMoreFoldDialog

class MoreFoldDialogSaveListener(
    val outer: DocumentItemChildClickListener,
    val position: Int,
    val adapter: BaseQuickAdapter<*, *>
) : ZMMoreFoldDialog.OnSelectSaveListener {


    override fun save(index: Int) {
        when (index) {
            0 -> {
                //重命名
                outer.fragment.reName(position, "renmae_fold")
            }
            2 -> {
                //删除
                if (outer.fragment.commonTipDialog == null) {
                    val activity = outer.fragment.requireActivity()
                    outer.fragment.commonTipDialog =
                        ZMCommonTipDialog(activity, "温馨提示", "确定删除该文件夹吗？", true)
                }
                // The listener is replaced each time because the same dialog also serves file
                // deletion in DeleteFilesClickListener; for the same reason the text is reset
                // after show.
                outer.fragment.commonTipDialog!!.setConfirmListen(
                    DeleteFolderConfirmListener(
                        this
                    )
                )
                outer.fragment.commonTipDialog!!.show()
                outer.fragment.commonTipDialog!!.setContent("确定删除该文件夹吗？")
                outer.fragment.commonTipDialog!!.setTitle("温馨提示")
            }
        }
    }
}

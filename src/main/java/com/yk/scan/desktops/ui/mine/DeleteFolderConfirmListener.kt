/*
 * Deletes an entry once the user confirms, then registers DeleteFolderObserver to refresh the list
 * when the save reports back.
 */
package com.yk.scan.desktops.ui.mine

import com.google.gson.Gson
import com.yk.scan.desktops.dialog.ZMCommonTipDialog

/**
 * Function:确认删除
 */
class DeleteFolderConfirmListener(
    val saveListener: MoreFoldDialogSaveListener
) : ZMCommonTipDialog.OnClickListen {

    override fun onClickConfrim() {
        saveListener.outer.fragment.moreFoldDialog?.dismiss()
        saveListener.outer.fragment.showProgressDialog()
        //删除文件
        if (saveListener.outer.fragment.level == 0) {
            saveListener.outer.fragment.mViewModel.deleteFile(
                saveListener.outer.fragment.datas[saveListener.position],
                "complate_delete_fold")
        } else if (saveListener.outer.fragment.level == 1) {
            val gson = Gson()
            // At level 1 the child list is edited first, then serialised back into the parent
            // record at positon and saved.
            saveListener.outer.fragment.childDatas.removeAt(
                saveListener.position)
            saveListener.outer.fragment.datas.get(saveListener.outer.fragment.positon).fileDaoBeans = gson.toJson(
                saveListener.outer.fragment.childDatas)
            saveListener.outer.fragment.mViewModel.updateFile(
                saveListener.outer.fragment.datas.get(saveListener.outer.fragment.positon),
                "complate_udapte_fold")
        }
        // Registered after the save has started. Any other level deletes nothing but still
        // registers the observer.
        saveListener.outer.fragment.mViewModel.status.observe(
            saveListener.outer.fragment, DeleteFolderObserver(
                this
            )
        )
    }
}

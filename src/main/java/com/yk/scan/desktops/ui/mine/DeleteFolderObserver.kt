/*
 * Refreshes the list when either delete status arrives, first ending the progress dialog. Other
 * statuses are ignored.
 */
package com.yk.scan.desktops.ui.mine

import androidx.lifecycle.Observer

/**
 * Function:删除文件夹后刷新列表
 */
class DeleteFolderObserver(
    val confirmListener: DeleteFolderConfirmListener
) : Observer<String?> {

    override fun onChanged(s: String?) {
        if (s != null && (s == "complate_delete_fold" || s == "complate_udapte_fold")) {
            if (confirmListener.saveListener.outer.fragment.progressDialog != null) {
                confirmListener.saveListener.outer.fragment.progressDialog?.dismiss()
            }
            if (confirmListener.saveListener.outer.fragment.level == 0) {
                // Only level 0 removes the row here, because level 1 already removed it from
                // childDatas before saving.
                confirmListener.saveListener.outer.fragment.datas.removeAt(confirmListener.saveListener.position)
            }
            confirmListener.saveListener.adapter.notifyDataSetChanged()
        }
    }
}

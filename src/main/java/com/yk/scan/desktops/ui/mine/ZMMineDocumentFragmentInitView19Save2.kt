package com.yk.scan.desktops.ui.mine

import androidx.lifecycle.Observer

/**
 * Function:删除文件夹后刷新列表
 */
class ZMMineDocumentFragmentInitView19Save2(
    val save: ZMMineDocumentFragmentInitView19Save1
) : Observer<String?> {

    override fun onChanged(s: String?) {
        if (s != null && (s == "complate_delete_fold" || s == "complate_udapte_fold")) {
            if (save.fold.outer.fragment.GXProgressDialog != null) {
                save.fold.outer.fragment.GXProgressDialog?.dismiss()
            }
            if (save.fold.outer.fragment.level == 0) {
                save.fold.outer.fragment.datas.removeAt(save.fold.position)
            }
            save.fold.adapter.notifyDataSetChanged()
        }
    }
}

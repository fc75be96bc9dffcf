package com.yk.scan.desktops.ui.mine

import com.google.gson.Gson
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dialog.ZMCommonTipDialog

/**
 * Function:确认删除
 */
class ZMMineDocumentFragmentInitView19Save1(
    val fold: ZMMineDocumentFragmentInitViewOnItemChildClickClosure19x1
) : ZMCommonTipDialog.OnClickListen {

    override fun onClickConfrim() {
        fold.outer.fragment.GXMoreFoldDialog?.dismiss()
        fold.outer.fragment.showProgressDialog()
        //删除文件
        if (fold.outer.fragment.level == 0) {
            fold.outer.fragment.mViewModel.deleteFile(
                fold.outer.fragment.datas[fold.position] as FileDaoBean,
                "complate_delete_fold")
        } else if (fold.outer.fragment.level == 1) {
            val gson = Gson()
            fold.outer.fragment.childDatas.removeAt(
                fold.position)
            (fold.outer.fragment.datas.get(fold.outer.fragment.positon) as FileDaoBean).fileDaoBeans = gson.toJson(
                fold.outer.fragment.childDatas)
            fold.outer.fragment.mViewModel.updateFile(
                fold.outer.fragment.datas.get(fold.outer.fragment.positon) as FileDaoBean,
                "complate_udapte_fold")
        }
        fold.outer.fragment.mViewModel.status.observe(
            fold.outer.fragment, ZMMineDocumentFragmentInitView19Save2(
                this
            )
        )
    }
}

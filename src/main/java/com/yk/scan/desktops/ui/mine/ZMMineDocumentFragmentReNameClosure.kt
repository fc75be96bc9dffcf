package com.yk.scan.desktops.ui.mine

import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dialog.ZMEditContentDialog

class ZMMineDocumentFragmentReNameClosure(
    val fragment: ZMMineDocumentFragment,
    val even: String,
    val mpositon: Int
) : ZMEditContentDialog.OnClickListen {
    override fun onClickConfrim(content: String) {
        var index = fragment.positon
        if (even == "renmae_fold") {
            fragment.GXMoreFoldDialog?.dismiss()
            fragment.showProgressDialog()
        } else if (even == "renmae_fifle") {
            if (index == 0) {
                fragment.showProgressDialog()
            }
            fragment.view!!.findViewById<LinearLayout>(R.id.ly_top).visibility =
                View.VISIBLE
            fragment.view!!
                .findViewById<LinearLayout>(R.id.ly_top_file).visibility =
                View.GONE
            fragment.view!!.findViewById<LinearLayout>(R.id.ly_search).visibility =
                View.GONE
            fragment.view!!
                .findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                View.GONE
            fragment.view!!
                .findViewById<ConstraintLayout>(R.id.home_function_all).visibility =
                View.VISIBLE
            fragment.mAdapter.updateAllItems(false)
        }
        // At the top level the renamed item itself is saved; deeper levels save the top-level parent
        var tmpPos = index
        if (fragment.level == 0) {
            tmpPos = mpositon
            fragment.datas[mpositon].title = content
            fragment.datas[mpositon].updateTime = System.currentTimeMillis()
        } else if (fragment.level == 1) {
            fragment.childDatas[mpositon].title = content
            fragment.childDatas[mpositon].updateTime = System.currentTimeMillis()
            fragment.datas.get(fragment.positon).fileDaoBeans =
                Gson().toJson(fragment.childDatas)
        } else if (fragment.level == 2) {
            fragment.childTwoDatas[mpositon].title = content
            fragment.childTwoDatas[mpositon].updateTime = System.currentTimeMillis()
            fragment.childDatas.get(fragment.childPositon).fileDaoBeans =
                Gson().toJson(fragment.childTwoDatas)
            fragment.datas.get(fragment.positon).fileDaoBeans =
                Gson().toJson(fragment.childDatas)
        }

        fragment.mViewModel.updateFile(
            fragment.datas[tmpPos],
            even
        )

        fragment.mViewModel.status.observe(fragment, ZMMineDocumentFragmentReNameOnClickConfrimClosure1x2(this))
    }
}

/*
 * Bottom dialog of folder actions that shows a folder title and how many files its JSON list
 * holds. setContent stores both values and updates the views if they exist, and viewCreated calls
 * it again, so content set before the dialog is shown still appears.
 */
package com.yk.scan.desktops.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.yk.scan.desktops.R

/**
 * 文件夹更多操作弹窗 0:重命名 2:删除
 */
class ZMMoreFoldDialog(val mContext: Context, var title: String?, var fileDaoBeans: String?) : ZMCommonDialog() {

    var listener: OnSelectSaveListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    override fun getLayoutId(): Int = R.layout.duod_dialog_more_fold

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // Rename and delete only notify the listener; the caller decides whether to dismiss.
        view.findViewById<TextView>(R.id.tv_fold_rename).setOnClickListener { listener?.save(0) }
        view.findViewById<TextView>(R.id.tv_fold_delete).setOnClickListener { listener?.save(2) }
        view.findViewById<TextView>(R.id.tv_fold_cancel).setOnClickListener { dismiss() }
        setContent(title, fileDaoBeans)
    }

    fun setContent(title: String?, fileDaoBeans: String?) {
        this.title = title
        this.fileDaoBeans = fileDaoBeans
        view?.findViewById<TextView>(R.id.tv_fold_title)?.text = title
        view?.findViewById<TextView>(R.id.tv_fold_count)?.text =
            "${if (fileDaoBeans.isNullOrEmpty()) 0 else Gson().fromJson(fileDaoBeans, List::class.java).size}个文件"
    }

    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }

    interface OnSelectSaveListener {
        fun save(index: Int)
    }
}

/*
 * Deletes the selected documents from the search results after a confirm dialog. Level 0 documents
 * are deleted directly. Others are removed from the nested JSON of their top-level record through
 * changeFile, and that record is saved. reload then waits for the matching status before searching
 * again.
 */
package com.yk.scan.desktops.ui.mine

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dialog.ZMCommonTipDialog
import com.yk.scan.desktops.ui.home.changeFile

class DeleteClickListener(val activity: ZMSearchActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.commonTipDialog == null) {
            activity.commonTipDialog = ZMCommonTipDialog(activity, "温馨提示", "确定删除该文件吗？", true)
        }
        activity.commonTipDialog!!.setConfirmListen(object : ZMCommonTipDialog.OnClickListen {
            override fun onClickConfrim() {
                activity.showProgressDialog()
                // Folders are never deleted here, even when selected.
                for (bean in activity.datas.filter { it.isChoose && !it.isFolder }) {
                    if (bean.level == 0) {
                        activity.mViewModel.deleteFile(bean, "search_delete")
                    } else {
                        activity.saveNested(bean, "search_delete") { list, file -> list.remove(file) }
                    }
                }
                activity.reload("search_delete")
            }
        })
        activity.commonTipDialog!!.show()
    }
}

/** Writes a change of a document kept inside a folder to its top-level record. */
internal fun ZMSearchActivity.saveNested(bean: FileDaoBean, action: String, change: (MutableList<FileDaoBean>, FileDaoBean) -> Unit) {
    for (top in datasAll) {
        // A record that does not hold the document is skipped. Every record that does hold it is
        // changed and saved.
        top.fileDaoBeans = changeFile(top.fileDaoBeans, bean.creatTime, change) ?: continue
        mViewModel.updateFile(top, action)
    }
}

/** Once the change is stored, closes the selection and searches again. */
internal fun ZMSearchActivity.reload(action: String) {
    // Other operations share this status, so only the matching action refreshes the screen.
    mViewModel.status.observe(this, Observer {
        if (it == action) {
            progressDialog?.dismiss()
            findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
            getData()
        }
    })
}

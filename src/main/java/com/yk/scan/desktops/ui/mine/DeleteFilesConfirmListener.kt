/*
 * Deletes the chosen non-folder entries once the user confirms in the tip dialog. It walks the
 * fragment's list backward and branches on the fragment's level. At level 0 it deletes the record
 * through the view model; at levels 1 and 2 it removes the entry from a nested list, serializes
 * that list with Gson into the parent's fileDaoBeans and updates the top-level record. It then
 * observes the view model's status and, on either completion tag, refreshes the list and restores
 * the default screen layout.
 */
package com.yk.scan.desktops.ui.mine

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dialog.ZMCommonTipDialog

/**
 * Function:确定删除回调
 */
class DeleteFilesConfirmListener(
    val listener: DeleteFilesClickListener
) : ZMCommonTipDialog.OnClickListen {

    /**
     * Nothing happens when getDatas() is empty.
     */
    override fun onClickConfrim() {
        if (listener.fragment.getDatas() != null && listener.fragment.getDatas().size > 0) {
            // Iterating from the last index down means removing entry i never shifts an index
            // still to be visited. For example, with three entries where 0 and 2 are chosen,
            // removing 2 first leaves 0 in place.
            var i = listener.fragment.getDatas().size - 1
            while (i >= 0) {
                if (listener.fragment.getDatas().get(i).isChoose && !listener.fragment.getDatas().get(i).isFolder) {
                    if (i == listener.fragment.getDatas().size - 1) {
                        listener.fragment.showProgressDialog()
                    }
                    if (listener.fragment.level == 0) {
                        // The delete request is sent before the row leaves datas, so the view
                        // model receives the record itself.
                        listener.fragment.mViewModel.deleteFile(listener.fragment.datas.get(i), "complate_deleta_fifle")
                        listener.fragment.datas.remove(listener.fragment.datas.get(i))
                    } else if (listener.fragment.level == 1) {
                        val gson = Gson()
                        listener.fragment.childDatas.remove(listener.fragment.childDatas[i])
                        // At level 1 the folder at positon keeps its children as JSON text in
                        // fileDaoBeans, so the shortened list is serialized back before updateFile
                        // persists that folder.
                        listener.fragment.datas.get(listener.fragment.positon).fileDaoBeans = gson.toJson(
                            listener.fragment.childDatas)
                        listener.fragment.mViewModel.updateFile(
                            listener.fragment.datas.get(listener.fragment.positon),
                            "complate_udapte_fifle")
                    } else if (listener.fragment.level == 2) {
                        val gson = Gson()
                        listener.fragment.childTwoDatas.remove(listener.fragment.childTwoDatas[i])
                        // At level 2 the inner list is written into the child at childPositon, and
                        // the whole child list is then written into the top-level record, which is
                        // the only record passed to updateFile.
                        listener.fragment.childDatas.get(listener.fragment.childPositon).fileDaoBeans = gson.toJson(
                            listener.fragment.childTwoDatas)
                        listener.fragment.datas.get(listener.fragment.positon).fileDaoBeans = gson.toJson(
                            listener.fragment.childDatas)
                        listener.fragment.mViewModel.updateFile(
                            listener.fragment.datas.get(listener.fragment.positon),
                            "complate_udapte_fifle")
                    }
                    listener.fragment.mViewModel.status.observe(
                        listener.fragment, object : Observer<String?> {
                            override fun onChanged(s: String?) {
                                // Only the two completion tags passed to deleteFile and updateFile
                                // above trigger the UI reset; any other status is ignored.
                                if (s != null && (s == "complate_deleta_fifle" || s == "complate_udapte_fifle")) {
                                    listener.fragment.mAdapter.notifyDataSetChanged()
                                    // Restores the normal top bar and the function area, and hides
                                    // the file-editing top bar, search bar and bottom action bar.
                                    listener.fragment.view!!.findViewById<LinearLayout>(R.id.ly_top)
                                        .setVisibility(View.VISIBLE)
                                    listener.fragment.view!!.findViewById<LinearLayout>(R.id.ly_top_file)
                                        .setVisibility(View.GONE)
                                    listener.fragment.view!!.findViewById<LinearLayout>(R.id.ly_search)
                                        .setVisibility(View.GONE)
                                    listener.fragment.view!!.findViewById<LinearLayout>(R.id.ly_buttom_action)
                                        .setVisibility(View.GONE)
                                    listener.fragment.view!!.findViewById<ConstraintLayout>(R.id.home_function_all)
                                        .setVisibility(View.VISIBLE)
                                    listener.fragment.progressDialog?.dismiss()
                                }
                            }
                        })
                }
                i--
            }
        }
    }


}

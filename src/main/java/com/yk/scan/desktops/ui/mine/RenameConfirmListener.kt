/*
 * Applies a rename confirmed in the edit dialog to the fragment's document lists at the current
 * nesting level, then sends the changed top-level entry to the view model and observes its status.
 * A file rename also restores the fragment's default bars and calls updateAllItems(false) on the
 * adapter. Nested entries are stored as JSON in their parent's fileDaoBeans, so renames at levels
 * 1 and 2 re-serialize each enclosing list up to datas.
 */
package com.yk.scan.desktops.ui.mine

import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dialog.ZMEditContentDialog

class RenameConfirmListener(
    val fragment: ZMMineDocumentFragment,
    val action: String,
    val position: Int
) : ZMEditContentDialog.OnClickListen {
    override fun onClickConfrim(content: String) {
        var folderPosition = fragment.positon
        // The action strings must match the caller's exact spellings; any other action skips both
        // branches but still saves.
        if (action == "renmae_fold") {
            fragment.moreFoldDialog?.dismiss()
            fragment.showProgressDialog()
        } else if (action == "renmae_fifle") {
            if (folderPosition == 0) {
                fragment.showProgressDialog()
            }
            // Shows the top bar and function area, hides the file, search and bottom-action bars,
            // then calls updateAllItems(false).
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
        var topPosition = folderPosition
        if (fragment.level == 0) {
            topPosition = position
            fragment.datas[position].title = content
            fragment.datas[position].updateTime = System.currentTimeMillis()
        } else if (fragment.level == 1) {
            fragment.childDatas[position].title = content
            fragment.childDatas[position].updateTime = System.currentTimeMillis()
            fragment.datas.get(fragment.positon).fileDaoBeans =
                Gson().toJson(fragment.childDatas)
        } else if (fragment.level == 2) {
            fragment.childTwoDatas[position].title = content
            fragment.childTwoDatas[position].updateTime = System.currentTimeMillis()
            // Order matters: the inner list is written into its parent before that parent list is
            // serialized into datas.
            fragment.childDatas.get(fragment.childPositon).fileDaoBeans =
                Gson().toJson(fragment.childTwoDatas)
            fragment.datas.get(fragment.positon).fileDaoBeans =
                Gson().toJson(fragment.childDatas)
        }

        // For example, a level-2 rename saves datas[positon], while a level-0 rename at position 3
        // saves datas[3].
        fragment.mViewModel.updateFile(
            fragment.datas[topPosition],
            action
        )

        // A new observer is attached on every confirm.
        fragment.mViewModel.status.observe(fragment, RenameObserver(this))
    }
}

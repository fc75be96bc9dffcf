/*
 * Handles taps on child views inside rows of the document list of ZMMineDocumentFragment. A tap on
 * the fold-more icon reuses a single ZMMoreFoldDialog stored on the fragment, points its save
 * listener at the tapped row, shows it and loads that row's title and fileDaoBeans into it. A tap
 * on the choose checkbox toggles that row through the adapter. It then counts the chosen rows that
 * are not folders and switches the fragment's bars between selection mode and normal mode. Every
 * branch needs the fragment's view to be non-null.
 */
package com.yk.scan.desktops.ui.mine

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dialog.ZMMoreFoldDialog

class DocumentItemChildClickListener(val fragment: ZMMineDocumentFragment) : OnItemChildClickListener {

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (view.id == R.id.iv_fold_more) {
            // The dialog is built only once, with the first tapped row's data, and later taps
            // reuse it, so the setContent call below is what shows the current row.
            if (fragment.moreFoldDialog == null) {
                fragment.moreFoldDialog = ZMMoreFoldDialog(
                    fragment.requireActivity(),
                    fragment.getDatas()[position].title,
                    fragment.getDatas()[position].fileDaoBeans
                )
            }
            // The listener is replaced on every tap so that saving acts on this position and
            // adapter rather than on an earlier one.
            fragment.moreFoldDialog!!.setOnSelectSaveListener(
                MoreFoldDialogSaveListener(
                    this,
                    position,
                    adapter
                )
            )
            fragment.moreFoldDialog!!.showNow(
                fragment.childFragmentManager,
                "moreFoldDialog"
            )
            // The content is set after showNow, which shows the dialog right away, so the dialog
            // is already shown when its content is set.
            fragment.moreFoldDialog!!.setContent(
                fragment.getDatas()[position].title,
                fragment.getDatas()[position].fileDaoBeans
            )
        }
        if (view.id == R.id.ck_item_choose) {
            // The count below reads isChoose after this call, so it includes the toggle that was
            // just made.
            fragment.mAdapter.updateItems(position)
            var size = fragment.getDatas().size
            // Count the chosen items that are not folders
            var chooseSize = 0
            for (i in 0 until size) {
                if (fragment.getDatas()[i].isChoose && !fragment.getDatas()[i].isFolder) {
                    chooseSize++
                }
            }
            // Rename stays visible for zero or one chosen file. For example, chosen rows file,
            // folder, file give chooseSize 2, which hides it.
            if (chooseSize >= 2) {
                fragment.view!!
                    .findViewById<TextView>(R.id.tv_rename).visibility = View.GONE
            } else {
                fragment.view!!
                    .findViewById<TextView>(R.id.tv_rename).visibility = View.VISIBLE
            }
            // Chosen folders are not counted, so a selection made only of folders also restores
            // the normal top bar and home functions. The search bar is hidden in both branches.
            if (chooseSize == 0) {
                fragment.view!!
                    .findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
                fragment.view!!
                    .findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
                fragment.view!!
                    .findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
                fragment.view!!
                    .findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
                fragment.view!!
                    .findViewById<ConstraintLayout>(R.id.home_function_all).visibility = View.VISIBLE
            } else {
                fragment.view!!
                    .findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.VISIBLE
                fragment.view!!
                    .findViewById<LinearLayout>(R.id.ly_top).visibility = View.GONE
                fragment.view!!
                    .findViewById<LinearLayout>(R.id.ly_search).visibility = View.GONE
                fragment.view!!
                    .findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.VISIBLE
                fragment.view!!
                    .findViewById<ConstraintLayout>(R.id.home_function_all).visibility = View.GONE
            }
        }
    }
}

/*
 * Handles the new-folder click by opening a ZMEditContentDialog and creating a folder from the
 * confirmed name. This happens only when the hosting dialog's context is a ZMScanSaveActivity. At
 * level 0 a top-level FileDaoBean is inserted through the dialog's view model, and the list is
 * rebuilt. At level 1 the folder is added as a child of the selected parent, and the parent row is
 * updated instead. In both paths a progress dialog is shown, and the view model's status LiveData
 * is observed for the matching tag before the list is shown and the progress is dismissed.
 */
package com.yk.scan.desktops.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.ui.home.ZMScanSaveActivity
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMToastUtils

class NewFolderClick(private val dialog: ZMFileButtomDialog) : ZMRxUtils.OnEvent {
    //新建文件夹
    override fun onEventClick() {
        // Passing this string as the title makes ZMEditContentDialog limit input to 8 characters
        // and reject empty names itself.
        val editDialog = ZMEditContentDialog(dialog.mContext, "新建文件夹", "新建文件夹")
        editDialog.setConfirmListen(object : ZMEditContentDialog.OnClickListen {
            @SuppressLint("SuspiciousIndentation")
            override fun onClickConfrim(content: String) {
                // This is a second guard, since the edit dialog already trims the text and refuses
                // empty input for this title.
                if (content.isEmpty()) {
                    ZMToastUtils.showShort("文件夹名称不能为空")
                    return
                }
                if (dialog.mContext is ZMScanSaveActivity) {
                    // Any other level, or any other host context, creates nothing.
                    if (dialog.level == 0) {
                        val bean = FileDaoBean()
                        bean.isFolder = true
                        bean.title = content
                        bean.creatTime = System.currentTimeMillis()
                        bean.level = 0
                        // A new folder has no children yet; child folders live as JSON inside this
                        // field rather than as their own rows.
                        bean.fileDaoBeans = ""
                        dialog.showProgressDialog()
                        dialog.mViewModel.insertFile(bean, "dialog_insert")
                        // The observer acts only on the "dialog_insert" tag, so status values from
                        // other operations are ignored.
                        dialog.mViewModel.status.observe(dialog,object : Observer<String?>{
                            override fun onChanged(value: String?) {
                                if (value == "dialog_insert") {
                                    // datas is replaced with an empty list before getTaksList
                                    // reloads the folders from storage.
                                    dialog.datas= ArrayList()
                                    dialog.getTaksList()
                                    // The list is shown and the empty placeholder is hidden,
                                    // because at least one folder now exists.
                                    dialog.view!!.findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.VISIBLE
                                    dialog.view!!.findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE
                                    dialog.progressDialog?.dismiss()
                                }
                            }

                        })
                    } else if (dialog.level == 1) {
                        val bean = FileDaoBean()
                        bean.isFolder = true
                        bean.title = content
                        bean.creatTime = System.currentTimeMillis()
                        bean.level = 1
                        // The bean goes into both child lists, but only childDatas is serialized
                        // into the parent below.
                        dialog.childDatas.add(bean)
                        dialog.childDatasAll.add(bean)
                        val gson = Gson()
                        val parentBean = dialog.datas[dialog.positon]
                        // The whole childDatas list is serialized into the parent selected by
                        // positon, so two children become a JSON array of two objects; the parent
                        // row is then updated rather than a new row being inserted.
                        val s = gson.toJson(dialog.childDatas)
                        parentBean.fileDaoBeans = s
                        dialog.showProgressDialog()
                        dialog.mViewModel.updateFile(dialog.datas[dialog.positon],"dialog_update")
                        dialog.mViewModel.status.observe(dialog,object : Observer<String?>{
                            override fun onChanged(value: String?) {
                                if(value == "dialog_update") {
                                    dialog.view!!.findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.VISIBLE
                                    dialog.view!!.findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE
                                    // No reload is done here; the adapter is redrawn from the
                                    // in-memory lists already changed above.
                                    dialog.adapter!!.notifyDataSetChanged()
                                    dialog.progressDialog?.dismiss()
                                }
                            }

                        })
                    }
                }
            }
        })
        editDialog.show()
    }
}

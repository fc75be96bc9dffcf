/*
 * Turns the name confirmed in the dialog into a new folder FileDaoBean. At level 0 it inserts the
 * record through the view model and adds it to datas once the id LiveData delivers the new key. At
 * level 1 it adds the folder to childDatas and stores that whole list as JSON in fileDaoBeans of
 * the parent row at positon, then updates that parent record. In both cases isInvertSord decides
 * whether the folder goes at the end or the front of the list.
 */
package com.yk.scan.desktops.ui.mine

import android.annotation.SuppressLint

import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dialog.ZMEditContentDialog

class NewFolderConfirmListener(val owner: NewFolderClickListener) : ZMEditContentDialog.OnClickListen {

    @SuppressLint("SuspiciousIndentation")
    override fun onClickConfrim(content: String) {
        if (owner.fragment.level == 0) {
            var photoDaoBean = FileDaoBean()
            photoDaoBean.isFolder = true
            photoDaoBean.title = content
            photoDaoBean.creatTime = System.currentTimeMillis()
            photoDaoBean.level = 0
            owner.fragment.mViewModel.insertFile(photoDaoBean, "complate_insert_flod")
            // The bean is added to datas only inside this observer, after the insert has produced
            // an id, so the list never holds a top-level folder without its key.
            owner.fragment.mViewModel.id.observe(owner.fragment,
                object : Observer<Long> {
                    override fun onChanged(value: Long) {
                        // The Long key from the insert is narrowed to Int for the bean's id field.
                        photoDaoBean.id = value.toInt()
                        // In inverted order the newest item comes first, so a new folder is placed
                        // at index 0 instead of the end.
                        if (!owner.fragment.isInvertSord) {
                            owner.fragment.datas.add(photoDaoBean)
                        } else {
                            owner.fragment.datas.add(0, photoDaoBean)
                        }
                        owner.fragment.datas

                        owner.fragment.mAdapter.notifyDataSetChanged()
                    }
                })
        } else if (owner.fragment.level == 1) {
            var photoDaoBean = FileDaoBean()
            photoDaoBean.isFolder = true
            photoDaoBean.title = content
            photoDaoBean.creatTime = System.currentTimeMillis()
            photoDaoBean.level = 1
            if (!owner.fragment.isInvertSord) {
                owner.fragment.childDatas.add(photoDaoBean)
            } else {
                owner.fragment.childDatas.add(0, photoDaoBean)
            }
            var gson = Gson()
            // Sub-level folders get no row of their own. The parent's fileDaoBeans string is
            // rewritten from the full childDatas list, so childDatas must already hold the new
            // folder before this line.
            owner.fragment.datas[owner.fragment.positon].fileDaoBeans =
                gson.toJson(owner.fragment.childDatas)
            owner.fragment.mViewModel.updateFile(
                owner.fragment.datas[owner.fragment.positon], "complate_update_fold"
            )
            owner.fragment.mViewModel.status.observe(owner.fragment,
                object :
                    Observer<String> {
                    override fun onChanged(status: String) {
                        // Only the status tag passed to updateFile above triggers a refresh; any
                        // other status value is ignored.
                        if (status == "complate_update_fold") {
                            owner.fragment.datas
                            owner.fragment.mAdapter.notifyDataSetChanged()
                        }
                    }
                })
        }
    }
}

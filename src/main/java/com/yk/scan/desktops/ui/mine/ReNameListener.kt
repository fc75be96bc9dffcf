/*
 * Applies a confirmed new name to the item at position in a search activity's list, stamps its
 * update time, saves it and reloads. Level-0 items save through the view model; others go through
 * saveNested, which also renames the nested file.
 */
package com.yk.scan.desktops.ui.mine

import com.yk.scan.desktops.dialog.ZMEditContentDialog

class ReNameListener(val activity: ZMSearchActivity, val action: String, val position: Int) : ZMEditContentDialog.OnClickListen {

    override fun onClickConfrim(content: String) {
        val bean = activity.datas[position]
        bean.title = content
        bean.updateTime = System.currentTimeMillis()
        activity.showProgressDialog()
        if (bean.level == 0) {
            activity.mViewModel.updateFile(bean, action)
        } else {
            activity.saveNested(bean, action) { _, file -> file.title = content }
        }
        activity.reload(action)
    }
}

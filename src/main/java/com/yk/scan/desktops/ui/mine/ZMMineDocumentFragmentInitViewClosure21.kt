package com.yk.scan.desktops.ui.mine

import com.yk.scan.desktops.dialog.ZMSortDialog
import com.yk.scan.desktops.util.ZMRxUtils

class ZMMineDocumentFragmentInitViewClosure21(val fragment: ZMMineDocumentFragment) : ZMRxUtils.OnEvent {

    override fun onEventClick() {
        if (fragment.GXSortDialog == null) {
            fragment.GXSortDialog = ZMSortDialog(fragment.requireActivity())
        }

        fragment.GXSortDialog!!.setOnSelectSaveListener(SortDialogSaveListener(this))
        fragment.GXSortDialog!!.showNow(
            fragment.childFragmentManager,
            "sortDialog"
        )
        fragment.GXSortDialog!!.setDefalut(fragment.isRefresh)
        fragment.isRefresh = false
    }
}

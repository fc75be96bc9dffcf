/*
 * Opens the sort dialog, which is built once and reused, with a fresh save listener on each click.
 */
package com.yk.scan.desktops.ui.mine

import com.yk.scan.desktops.dialog.ZMSortDialog
import com.yk.scan.desktops.util.ZMRxUtils

class SortClick(val fragment: ZMMineDocumentFragment) : ZMRxUtils.OnEvent {

    override fun onEventClick() {
        if (fragment.sortDialog == null) {
            fragment.sortDialog = ZMSortDialog(fragment.requireActivity())
        }

        fragment.sortDialog!!.setOnSelectSaveListener(SortDialogSaveListener(this))
        fragment.sortDialog!!.showNow(
            fragment.childFragmentManager,
            "sortDialog"
        )
        // showNow attaches the dialog synchronously, so it is in place before the default is set.
        // isRefresh is then cleared, so it applies only once.
        fragment.sortDialog!!.setDefalut(fragment.isRefresh)
        fragment.isRefresh = false
    }
}

/*
 * Ends the progress dialog and redraws the renamed row when a file or folder rename status
 * arrives. Other statuses are ignored.
 */
package com.yk.scan.desktops.ui.mine

import androidx.lifecycle.Observer

class RenameObserver(val owner: RenameConfirmListener) : Observer<String?> {

    override fun onChanged(status: String?) {
        if (status != null && (status == "renmae_fifle" || status == "renmae_fold")) {
            if (owner.fragment.progressDialog != null) {
                owner.fragment.progressDialog!!.dismiss()
            }
            owner.fragment.datas
            owner.fragment.mAdapter.notifyItemChanged(owner.position)
        }
    }
}

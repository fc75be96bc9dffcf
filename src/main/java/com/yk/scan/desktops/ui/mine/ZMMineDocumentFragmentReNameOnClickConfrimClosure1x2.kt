package com.yk.scan.desktops.ui.mine

import androidx.lifecycle.Observer

class ZMMineDocumentFragmentReNameOnClickConfrimClosure1x2(val owner: ZMMineDocumentFragmentReNameClosure) : Observer<String?> {

    override fun onChanged(status: String?) {
        if (status != null && (status == "renmae_fifle" || status == "renmae_fold")) {
            if (owner.fragment.GXProgressDialog != null) {
                owner.fragment.GXProgressDialog!!.dismiss()
            }
            owner.fragment.datas
            owner.fragment.mAdapter.notifyItemChanged(owner.mpositon)
        }
    }
}

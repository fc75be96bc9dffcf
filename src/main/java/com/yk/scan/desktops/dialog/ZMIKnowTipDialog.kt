/*
 * A one-button notice dialog built on ZMBaseDialog: it supplies its layout id, a width scale and
 * no enter or exit animation, and its init wires the confirm button.
 */
package com.yk.scan.desktops.dialog

import android.content.Context
import android.widget.TextView
import com.yk.scan.desktops.R

/**
 * Desc 我知道了弹窗
 *
 */
class ZMIKnowTipDialog @JvmOverloads constructor(context: Context) :
    ZMBaseDialog(context) {
    private val contentViewId: Int = R.layout.duod_dialog_i_know_tip

    override fun getContentViewId(): Int {
        return contentViewId
    }

    override fun init() {
        // The listener runs before dismiss, so it is called while the dialog is still showing.
        // With no listener set, the button only closes the dialog.
        findViewById<TextView>(R.id.i_know_confirm).setOnClickListener {
            onClickListen?.onClickConfrim()
            dismiss()
        }
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }


    var onClickListen: OnClickListen?=null

    interface OnClickListen{
        fun onClickConfrim()
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }
}

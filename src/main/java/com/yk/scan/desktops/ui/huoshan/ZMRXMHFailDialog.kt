/*
 * Shows a failure notice whose content comes entirely from its layout. init() only makes bt_cancle
 * dismiss the dialog, and like the permission tip it uses a 0.80f width scale and returns null
 * from both animation hooks.
 */
package com.yk.scan.desktops.ui.huoshan

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dialog.ZMBaseDialog

class ZMRXMHFailDialog(context: Context) : ZMBaseDialog(context) {

    var tcontext: Context? = context

    override fun getContentViewId(): Int = R.layout.dialog_rxmh_fail

    @SuppressLint("SetTextI18n")
    override fun init() {

        findViewById<TextView>(R.id.bt_cancle).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }
        })
    }

    override fun setWidthScale(): Float {
        return 0.80f
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }
}

/*
 * Shows a centered, wrap-content loading dialog using the UpdateDialog style and sy_dialog_loading
 * layout; the user cannot dismiss it, so the caller must dismiss it.
 */
package com.yk.scan.desktops.ui.huoshan

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import com.yk.scan.desktops.R

class ZMLoadingDialog  constructor(context: Context) : Dialog(context, R.style.UpdateDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sy_dialog_loading)
        setCanceledOnTouchOutside(false)
        // Together with the line above, this blocks both outside taps and the back key.
        setCancelable(false)
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        initView()
    }


    private fun initView() {

    }
}

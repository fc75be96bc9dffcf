/*
 * A confirmation popup for clearing recent records: it inflates its layout through ZMCommonDialog,
 * and its buttons either report the clear request to the registered listener or dismiss the
 * dialog. A clean tap leaves the dialog open, so the listener decides whether to close it.
 */
package com.yk.scan.desktops.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.yk.scan.desktops.R

class ZMHomeCleanDialog(val mContext: Context): ZMCommonDialog() {

    var listener: OnAllCleanListener ?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    override fun getLayoutId(): Int=R.layout.duod_dialog_clear_recent_records

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * This reads the fragment's view, so it must run only after the layout is inflated, as
     * viewCreated does. The listener is looked up at tap time, so setting it later still takes
     * effect.
     */
    private fun initView(){
        view!!.findViewById<TextView>(R.id.tv_home_clean).setOnClickListener {
            listener?.cleanAllRecords()
        }
        view!!.findViewById<TextView>(R.id.tv_home_cancel).setOnClickListener {
            dismiss()
        }
    }
    fun setOnAllCleanListener(listener:OnAllCleanListener?){
        this.listener=listener
    }

    /**
     * 清理最近记录
     */
    interface OnAllCleanListener{
        fun cleanAllRecords()
    }

}

/*
 * An action sheet for one home-screen file: it shows a title and turns each of four option buttons
 * into an integer code passed to the listener's save. The button ids give share 0, rename 1, clean
 * 2 and delete 3, while cancel dismisses. The constructor title is applied when the view is
 * created, and setContent can replace the shown text later.
 */
package com.yk.scan.desktops.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.yk.scan.desktops.R

class ZMHomeFileEditDialog(val mContext:Context,var title:String) :ZMCommonDialog(){

    var listener: OnSelectSaveListener ?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    override fun getLayoutId(): Int=R.layout.duod_dialog_home_file_edit

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
    /**
     * This writes straight into the inflated view, so calling it before viewCreated throws on
     * view!!. It does not update the title field, so a re-created view shows the constructor title
     * again.
     */
    fun setContent(title:String){
        view!!.findViewById<TextView>(R.id.tv_home_file_edit_title).text=title
    }
    private fun initView(){
        view!!.findViewById<TextView>(R.id.tv_home_file_edit_cancel).setOnClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_home_file_edit_title).text=title
        // Option taps do not dismiss the dialog, and with a null listener they do nothing.
        view!!.findViewById<TextView>(R.id.tv_home_file_edit_share).setOnClickListener {
            listener?.save(0)
        }
        view!!.findViewById<TextView>(R.id.tv_home_file_edit_rename).setOnClickListener {
            listener?.save(1)
        }
        view!!.findViewById<TextView>(R.id.tv_home_file_edit_clean).setOnClickListener {
            listener?.save(2)
        }
        view!!.findViewById<TextView>(R.id.tv_home_file_edit_delete).setOnClickListener {
            listener?.save(3)
        }
    }
    fun setOnSelectSaveListener(listener: OnSelectSaveListener?){
        this.listener=listener
    }
    interface OnSelectSaveListener{
        fun save(type:Int)
    }


}

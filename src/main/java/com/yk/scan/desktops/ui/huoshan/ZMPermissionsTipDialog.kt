/*
 * Shows a permission-denied tip whose title and instructions depend on the code passed in, giving
 * the settings path where the user can enable camera, storage or location for this app. init()
 * fills both texts and wires two buttons: bt_cancle reports to the optional listener through
 * sure() and then closes, while bt_quit only closes.
 */
package com.yk.scan.desktops.ui.huoshan

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dialog.ZMBaseDialog

/**
 * 描述：用户权限弹窗
 */
class ZMPermissionsTipDialog(context: Context, code: Int) : ZMBaseDialog(context) {

    /**
     * Kept from the constructor so init() can read the app name and place it in the settings path
     * text.
     */
    var tcontext: Context? = context

    var listener:OnSelectQuitListener?=null

    //1:相机 2:存储 3:位置
    var code:Int = 1

    /**
     * Replaces the default of 1 with the constructor argument, so the caller's code decides which
     * texts init() shows.
     */
    init {
        this.code = code
    }


    interface OnSelectQuitListener{
        fun sure();
    }

    override fun getContentViewId(): Int = R.layout.qt_dialog_permission_tip_wm

    @SuppressLint("SetTextI18n")
    override fun init() {
        // Codes other than 1, 2 and 3 match no branch, so the title and content keep whatever the
        // layout defines.
        when(code){
            1 -> {
                findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用相机"
                findViewById<TextView>(R.id.permission_tip_wm_content).text = "在【设置】>【应用程序】>【${tcontext?.resources?.getString(R.string.app_name)}】>【权限】>【相机】中启用照相机"
            }
            2 -> {
                findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用存储权限"
                findViewById<TextView>(R.id.permission_tip_wm_content).text = "在【设置】>【应用程序】>【${tcontext?.resources?.getString(R.string.app_name)}】>【权限】>【存储】中启用照片存储权限"
            }
            3 -> {
                findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用位置权限"
                findViewById<TextView>(R.id.permission_tip_wm_content).text = "在【设置】>【应用程序】>【${tcontext?.resources?.getString(R.string.app_name)}】>【权限】>【位置】中启用位置权限"
            }
        }

        findViewById<TextView>(R.id.bt_cancle).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The listener is read at click time, so it may be set after the dialog is shown;
                // with none set the tap only dismisses.
                if (listener != null){
                    listener!!.sure()
                }
                dismiss()
            }
        })
        findViewById<TextView>(R.id.bt_quit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }
        })
    }

    override fun setWidthScale(): Float {
        return 0.80f
    }

    /**
     * Both animation hooks return null rather than an animation.
     */
    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?){
        this.listener = listener
    }
}

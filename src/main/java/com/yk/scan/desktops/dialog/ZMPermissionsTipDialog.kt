/*
 * Dialog explaining where to enable camera and storage permissions, naming the app in the settings
 * path.
 */
package com.yk.scan.desktops.dialog

import android.content.Context
import android.widget.TextView
import com.yk.scan.desktops.R

/**
 * 描述：权限说明弹窗
 */
class ZMPermissionsTipDialog(context: Context) : ZMBaseDialog(context) {

    var listener: OnSelectQuitListener? = null

    interface OnSelectQuitListener {
        fun sure()
    }

    override fun getContentViewId(): Int = R.layout.qt_dialog_permission_tip_wm

    override fun init() {
        findViewById<TextView>(R.id.permission_tip_wm_title).text = "权限申请"
        // The app name comes from the app_name string resource when the dialog is built.
        findViewById<TextView>(R.id.permission_tip_wm_content).text = "在【设置】>【应用程序】>【${context.getString(R.string.app_name)}】>【权限】中启用相机和存储权限"
        // bt_cancle notifies the listener before dismissing; bt_quit only dismisses without
        // notifying.
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            listener?.sure()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener { dismiss() }
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }
}

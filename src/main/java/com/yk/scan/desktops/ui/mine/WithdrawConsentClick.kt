/*
 * Handles the withdraw-consent click by showing a delete-user dialog whose confirm action shows a
 * toast and schedules the app's exit.
 */
package com.yk.scan.desktops.ui.mine

import android.widget.Toast
import com.yk.scan.desktops.dialog.ZMDeleteUserDialog
import com.yk.scan.desktops.util.ZMRxUtils

class WithdrawConsentClick(val activity: ZMProtectActivity) : ZMRxUtils.OnEvent {

    override fun onEventClick() {

        // The dialog is created once and kept on the activity, so later clicks reuse the same
        // instance.
        if (activity.deleteUserDialog == null) {
            activity.deleteUserDialog = ZMDeleteUserDialog(activity)
        }


        activity.deleteUserDialog!!.setSureListen(object : ZMDeleteUserDialog.OnClickListen {
            override fun onClickSure() {
                Toast.makeText(
                    activity,
                    "已撤销协议，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                ).show();
                // mExitTask runs after 3000 ms, which matches the 3s delay the toast announces.
                activity.mExitHandler.postDelayed(activity.mExitTask, 3000L)
            }

        })
        activity.deleteUserDialog!!.show();
    }
}

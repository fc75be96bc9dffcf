package com.yk.scan.desktops.ui.mine

import android.widget.Toast
import com.yk.scan.desktops.dialog.ZMDeleteUserDialog
import com.yk.scan.desktops.util.ZMRxUtils

class ZMProtectActivityInitViewClosure8(val activity: ZMProtectActivity) : ZMRxUtils.OnEvent {

    override fun onEventClick() {

        if (activity.GXDeleteUserDialog == null) {
            activity.GXDeleteUserDialog = ZMDeleteUserDialog(activity)
        }


        activity.GXDeleteUserDialog!!.setSureListen(object : ZMDeleteUserDialog.OnClickListen {
            override fun onClickSure() {
                Toast.makeText(
                    activity,
                    "已撤销协议，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                ).show();
                activity.mHandler2.postDelayed(activity.mGoUnlockTask, 3000L)
            }

        })
        activity.GXDeleteUserDialog!!.show();
    }
}

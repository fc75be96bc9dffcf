package com.yk.scan.desktops.ui.mine

import com.yk.scan.desktops.dialog.ZMDeleteDialog
import com.yk.scan.desktops.util.ZMRxUtils

class ZMProtectActivityInitViewClosure7(val activity: ZMProtectActivity) : ZMRxUtils.OnEvent {

    override fun onEventClick() {
        if (activity.unRegistAccountDialogGX == null) {
            activity.unRegistAccountDialogGX = ZMDeleteDialog(activity, 0);
        }
        activity.unRegistAccountDialogGX!!.setSurekListen(object : ZMDeleteDialog.OnClickListen {
            override fun onClickAgree() {
                activity.showUnRegistAccoutTwo()
            }
        })
        activity.unRegistAccountDialogGX!!.show();
    }
}

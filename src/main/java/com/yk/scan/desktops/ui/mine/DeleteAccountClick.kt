/*
 * Shows the account deletion dialog, creating it once and keeping it on the activity for reuse.
 * Agreeing moves on to showUnRegistAccoutTwo.
 */
package com.yk.scan.desktops.ui.mine

import com.yk.scan.desktops.dialog.ZMDeleteDialog
import com.yk.scan.desktops.util.ZMRxUtils

class DeleteAccountClick(val activity: ZMProtectActivity) : ZMRxUtils.OnEvent {

    override fun onEventClick() {
        if (activity.unRegistAccountDialog == null) {
            activity.unRegistAccountDialog = ZMDeleteDialog(activity, 0);
        }
        // Set on every click, replacing the previous listener on the reused dialog.
        activity.unRegistAccountDialog!!.setSurekListen(object : ZMDeleteDialog.OnClickListen {
            override fun onClickAgree() {
                activity.showUnRegistAccoutTwo()
            }
        })
        activity.unRegistAccountDialog!!.show();
    }
}

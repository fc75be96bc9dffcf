/*
 * Asks for confirmation before a retake, and confirming finishes the activity. The tip dialog is
 * created once and reused, but its confirm listener is replaced on every click. The title and
 * content are set again after show.
 */
package com.yk.scan.desktops.ui.translate

import com.yk.scan.desktops.dialog.ZMCommonTipDialog
import com.yk.scan.desktops.util.ZMRxUtils

class RetakeClick(private val activity: ZMTranslationActivity) : ZMRxUtils.OnEvent{
    override fun onEventClick() {
        if (activity.commonTipDialog==null){
            activity.commonTipDialog = ZMCommonTipDialog(activity,"重拍替换","重拍替换将删除当前图片，确定重拍吗？")
        }
        activity.commonTipDialog!!.setConfirmListen(object : ZMCommonTipDialog.OnClickListen{
            override fun onClickConfrim() {
                activity.finish()
            }

        })
        activity.commonTipDialog!!.show()
        activity.commonTipDialog!!.setTitle("重拍替换")
        activity.commonTipDialog!!.setContent("重拍替换将删除当前图片，确定重拍吗？")
    }

}

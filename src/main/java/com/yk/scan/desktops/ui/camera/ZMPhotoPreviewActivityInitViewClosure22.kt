package com.yk.scan.desktops.ui.camera

import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.util.ZMRxUtils
import u31f8u31f8u31fau31f8u31fbu31fau31fa.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31fbu31fau31fau31fau31f9u31f9u31f8_2

class ZMPhotoPreviewActivityInitViewClosure22(val activity: ZMPhotoPreviewActivity) : ZMRxUtils.OnEvent {
    override fun onEventClick() {
        when (activity.contentType) {
            3 -> {
                if (activity.dialogGX == null) {
                    activity.dialogGX = ZMProgressDialog(activity)
                }
                activity.dialogGX!!.showDialog(activity.supportFragmentManager)
                val builder = u31fbu31fau31fau31fau31f9u31f9u31f8_2.ㇹㇻㇻㇻㇺ(activity)
                builder.ㇹㇻㇻㇻㇺ(activity.photos!!.paths!![0])
                builder.ㇻㇻㇸㇺㇻㇸ(100)
                builder.ㇹㇺㇸㇹㇺㇹㇻㇹㇹㇻ(ZMPhotoPreviewActivityInitViewOnEventClickClosure22x1(this))
                builder.ㇹㇹㇺㇸㇹㇻㇺㇸ()
            }
            4 -> {
                if (activity.dialogGX == null) {
                    activity.dialogGX = ZMProgressDialog(activity)
                }
                activity.dialogGX!!.showDialog(activity.supportFragmentManager)
                val builder = u31fbu31fau31fau31fau31f9u31f9u31f8_2.ㇹㇻㇻㇻㇺ(activity)
                builder.ㇹㇻㇻㇻㇺ(activity.photos!!.paths!![0])
                builder.ㇻㇻㇸㇺㇻㇸ(100)
                builder.ㇹㇺㇸㇹㇺㇹㇻㇹㇹㇻ(ZMPhotoPreviewActivityInitViewOnEventClickClosure22x2(this))
                builder.ㇹㇹㇺㇸㇹㇻㇺㇸ()
            }
        }
    }
}

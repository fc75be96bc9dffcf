package com.yk.scan.desktops.ui.camera

import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.util.ZMRxUtils
import top.zibin.luban.Luban

class ZMPhotoPreviewActivityInitViewClosure22(val activity: ZMPhotoPreviewActivity) : ZMRxUtils.OnEvent {
    override fun onEventClick() {
        when (activity.contentType) {
            3 -> {
                if (activity.dialogGX == null) {
                    activity.dialogGX = ZMProgressDialog(activity)
                }
                activity.dialogGX!!.showDialog(activity.supportFragmentManager)
                val builder = Luban.with(activity)
                builder.load(activity.photos!!.paths!![0])
                builder.ignoreBy(100)
                builder.setCompressListener(ZMPhotoPreviewActivityInitViewOnEventClickClosure22x1(this))
                builder.launch()
            }
            4 -> {
                if (activity.dialogGX == null) {
                    activity.dialogGX = ZMProgressDialog(activity)
                }
                activity.dialogGX!!.showDialog(activity.supportFragmentManager)
                val builder = Luban.with(activity)
                builder.load(activity.photos!!.paths!![0])
                builder.ignoreBy(100)
                builder.setCompressListener(ZMPhotoPreviewActivityInitViewOnEventClickClosure22x2(this))
                builder.launch()
            }
        }
    }
}

package com.yk.scan.desktops.ui.camera

import com.yk.scan.desktops.util.ZMRxUtils

class ZMPhotoPreviewActivityInitViewClosure10(val activity: ZMPhotoPreviewActivity) : ZMRxUtils.OnEvent {
    override fun onEventClick() {
        ZMPhotoPreviewActivityInitViewClosure3(activity).onClick(null)
    }
}

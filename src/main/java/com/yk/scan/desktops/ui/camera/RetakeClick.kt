/*
 * Turns a throttled click event into a call on the retake listener, passing no view.
 */
package com.yk.scan.desktops.ui.camera

import com.yk.scan.desktops.util.ZMRxUtils

class RetakeClick(val activity: ZMPhotoPreviewActivity) : ZMRxUtils.OnEvent {
    override fun onEventClick() {
        RetakeClickListener(activity).onClick(null)
    }
}

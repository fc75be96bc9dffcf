/*
 * Handles the check-update click by logging an analytics event and building an update request
 * tagged with app source, channel and config key. It then runs CheckUpdateBlock in the activity's
 * lifecycle scope and stores the job on the activity.
 */
package com.yk.scan.desktops.ui.mine

import com.umeng.analytics.MobclickAgent
import com.yk.scan.desktops.bean.ZMSupUpdateRequest
import com.yk.scan.desktops.util.ZMChannelUtil
import com.yk.scan.desktops.util.ZMRxUtils
import java.util.concurrent.atomic.AtomicReference
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class CheckUpdateClick(val activity: ZMProtectActivity) : ZMRxUtils.OnEvent {

    override fun onEventClick() {
        MobclickAgent.onEvent(activity, "jcgx")
        val request = AtomicReference<ZMSupUpdateRequest?>(ZMSupUpdateRequest())
        request.get()!!.appSource = "zmsm"
        request.get()!!.channelName = ZMChannelUtil.getChannel(activity)
        request.get()!!.configKey = "version_message_info"
        // Because the job runs in lifecycleScope, it is cancelled when the activity is destroyed.
        activity.checkUpdateJob = activity.lifecycleScope.launch(
            block = CheckUpdateBlock(this, request)
        )
    }
}

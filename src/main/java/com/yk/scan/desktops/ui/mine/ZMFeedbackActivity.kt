/*
 * Feedback screen. A throttled submit button reads the trimmed content and contact fields and
 * rejects empty content with a toast. Otherwise it builds a feedback bean with a fixed app source
 * and the manifest channel, and sends it through the Koin-provided repository. A Success result
 * shows a toast and closes the screen. Any other result only shows a failure toast, so the typed
 * text stays in the form for another try.
 */
package com.yk.scan.desktops.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.ZMSupFeedbackBean
import com.yk.scan.desktops.bean.base.ZMResultData
import com.yk.scan.desktops.repository.ZMFeedbackRepository
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.util.ZMChannelUtil
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

/**
 * 意见反馈
 */
class ZMFeedbackActivity : BaseZMActivity() {

    override fun setLayoutId(): Int = R.layout.duod_activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        ZMStatusBarUtil.setPaddingSmart(this, findViewById<View>(R.id.rl_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // doubleClick ignores taps that come within one second of the last accepted tap, so a
        // quick second tap does not send the same feedback twice.
        ZMRxUtils.doubleClick(findViewById<View>(R.id.tv_submit), object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
                if (content.isEmpty()) {
                    ZMToastUtils.showShort("请输入反馈内容")
                    return
                }
                val bean = ZMSupFeedbackBean(
                    appSource = "zmsm",
                    channelName = ZMChannelUtil.getChannel(this@ZMFeedbackActivity),
                    content = content,
                    contact = findViewById<EditText>(R.id.et_contact).text.toString().trim()
                )
                // This runs on the main dispatcher, so the toasts and finish() run on the UI
                // thread once the repository result has arrived.
                CoroutineScope(Dispatchers.Main).launch {
                    if (get<ZMFeedbackRepository>().feedback(bean) is ZMResultData.Success) {
                        ZMToastUtils.showShort("提交成功")
                        finish()
                    } else {
                        ZMToastUtils.showShort("提交失败，请稍后重试")
                    }
                }
            }
        })
    }

    override fun initData() {}
}

/*
 * Consent dialog. It builds one paragraph that names the app and holds two tappable links, each
 * opening the web page stored under its preference key, and it reports the user's choice through
 * AgreementCallBack. Back presses and outside taps cannot dismiss it, so one of its two buttons
 * must be pressed. Each button dismisses the dialog first and then calls onAgree or onDelay.
 */
package com.yk.scan.desktops.ui.splash

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dialog.ZMBaseDialog
import com.yk.scan.desktops.ui.web.ZMWebHelper

/**
 * 用户协议与隐私政策同意弹窗
 */
class ZMAgreementDialog(context: Context, private val callBack: AgreementCallBack) : ZMBaseDialog(context) {

    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    companion object {
        fun showAgreementDialog(context: Context, callBack: AgreementCallBack) {
            ZMAgreementDialog(context, callBack).show()
        }
    }

    override fun getContentViewId(): Int = R.layout.duod_dialog_agreement

    override fun init() {
        setCancelable(false)
        val appName = context.getString(R.string.app_name)
        val content = SpannableStringBuilder("欢迎使用$appName！我们非常重视您的个人信息和隐私保护。在您使用${appName}前，请仔细阅读")
        addLink(content, "《用户协议》", "user_agreement", "用户协议")
        content.append("和")
        addLink(content, "《隐私政策》", "privacy_agreement", "隐私政策")
        content.append("，您同意并接受全部条款后方可开始使用我们的服务。")
        findViewById<TextView>(R.id.tv_agreement_content).apply {
            text = content
            // Without LinkMovementMethod, the ClickableSpans would still be drawn but would ignore
            // taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dismiss()
            callBack.onAgree()
        }
        findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            dismiss()
            callBack.onDelay()
        }
    }

    private fun addLink(content: SpannableStringBuilder, text: String, key: String, title: String) {
        // append(text, span, flags) attaches the span to only the appended text.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the "和" and the closing sentence appended later out of
        // the link.
        content.append(text, object : ClickableSpan() {
            override fun onClick(widget: View) {
                ZMWebHelper.showWeb(context, key, title, 0)
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): Nothing? = null

    override fun setExitAnim(): Nothing? = null
}

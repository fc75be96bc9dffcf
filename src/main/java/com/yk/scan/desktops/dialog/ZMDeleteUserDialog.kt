/*
 * Shows a confirmation dialog for revoking consent to the privacy policy and user agreement, with
 * no enter or exit animation. The body text is built in init with the app name taken from
 * resources. The sure button calls the registered listener and then closes the dialog. Cancel only
 * closes it.
 */
package com.yk.scan.desktops.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.yk.scan.desktops.R
import com.yk.scan.desktops.ext.click
import com.yk.scan.desktops.util.ZMSpanUtils

class ZMDeleteUserDialog(context: Context) : ZMBaseDialog(context) {
    var onClickListen: OnClickListen?=null
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun getContentViewId(): Int {
        return R.layout.duod_dialog_delete_user
    }

    override fun init() {
        // The listener runs before dismiss; if none was set through setSureListen, the dialog just
        // closes.
        findViewById<TextView>(R.id.tv_sure).click {
            onClickListen?.onClickSure()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        // The app name string resource is inserted at three points in the message, so the text
        // follows whatever R.string.app_name holds.
        ZMSpanUtils.with(findViewById<TextView>(R.id.tv_content))
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(R.string.app_name))
            .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(R.string.app_name))
            .append("的服务。确定撤销?")
            .create()
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }
    interface OnClickListen {
        fun onClickSure()
    }
}

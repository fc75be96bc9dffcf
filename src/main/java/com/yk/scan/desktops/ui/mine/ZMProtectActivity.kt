/*
 * Shows a settings screen with the app version, a push toggle kept in ZMAC, and rows for the
 * update check, user agreement, about, feedback, privacy policy and two account actions. Each row
 * is bound through ZMRxUtils.doubleClick, and the page rows log a MobclickAgent event before
 * opening a web page or activity. Agreeing in the second unregister dialog shows a toast and
 * schedules mExitTask on a main-looper Handler three seconds later. That task resets stored
 * consent and push, clears scan history and pops all tracked activities.
 */
package com.yk.scan.desktops.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.umeng.analytics.MobclickAgent
import com.yk.scan.desktops.R
import com.yk.scan.desktops.config.ZMAC
import com.yk.scan.desktops.config.ZMAppConfig
import com.yk.scan.desktops.dialog.ZMDeleteDialog
import com.yk.scan.desktops.dialog.ZMDeleteUserDialog
import com.yk.scan.desktops.dialog.ZMNewVersionDialog
import com.yk.scan.desktops.ext.click
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.ui.web.ZMWebHelper
import com.yk.scan.desktops.util.ActivityUtil
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZMAppUtils
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMScanResultUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import kotlinx.coroutines.Job
import org.jetbrains.anko.startActivity

class ZMProtectActivity : BaseZMActivity() {

    var deleteUserDialog: ZMDeleteUserDialog? = null  // 注销账号
    var unRegistAccountDialog: ZMDeleteDialog? = null
    var mVersionDialog: ZMNewVersionDialog? = null
    /**
     * Internal and never touched in this class, so its value comes only from other code in the
     * same module.
     */
    internal var checkUpdateJob: Job? = null
    var unRegistAccountDialogTwo: ZMDeleteDialog? = null
    private val iv_pro_back by lazy { findViewById<View>(R.id.iv_pro_back) }
    private val rl_pro_top by lazy { findViewById<View>(R.id.rl_pro_top) }
    private val tv_version by lazy { findViewById<TextView>(R.id.tv_version) }
    private val iv_check by lazy { findViewById<View>(R.id.iv_check) }
    private val rl_update1 by lazy { findViewById<View>(R.id.rl_update1) }
    private val rl_invite1 by lazy { findViewById<View>(R.id.rl_invite1) }
    private val rl_gywm by lazy { findViewById<View>(R.id.rl_gywm) }
    private val rl_yjfk by lazy { findViewById<View>(R.id.rl_yjfk) }
    private val rl_ys by lazy { findViewById<View>(R.id.rl_ys) }
    private val rl_delete by lazy { findViewById<View>(R.id.rl_delete) }
    private val rl_delete_user by lazy { findViewById<View>(R.id.rl_delete_user) }
    override fun setLayoutId(): Int {
        return R.layout.duod_activity_protect_sup
    }

    /**
     * Only wires the back arrow to finish(); every other listener is set in initView.
     */
    override fun initData() {
        iv_pro_back.setOnClickListener {
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        MmkvUtil.set("isFirstHome", true)
        ZMStatusBarUtil.setPaddingSmart(this, rl_pro_top)
        tv_version.text="V ${ZMAppUtils.getAppVersionName()}"
        // The toggle's selected state mirrors ZMAC push. It is read once here, and each click
        // flips the view first and then writes the new state back, so the two stay equal.
        iv_check.isSelected = ZMAC.getInstance().push
        iv_check.click {
            iv_check.isSelected = !iv_check.isSelected
            ZMAC.getInstance().push = iv_check.isSelected
        }
        ZMRxUtils.doubleClick(rl_update1, CheckUpdateClick(this))
        ZMRxUtils.doubleClick(rl_invite1, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                // Each page row logs its own event key (xhys, gywm, yjfk, ysxy) before navigating.
                // The web rows pass a page key, a title and 0 to ZMWebHelper.showWeb.
                MobclickAgent.onEvent(this@ZMProtectActivity,"xhys")
                ZMWebHelper.showWeb(this@ZMProtectActivity, "user_agreement", "用户协议", 0)
            }
        })
        ZMRxUtils.doubleClick(rl_gywm, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ZMProtectActivity,"gywm")
                startActivity<ZMAboutUsActivity>()
            }
        })
        ZMRxUtils.doubleClick(rl_yjfk, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ZMProtectActivity,"yjfk")
                startActivity<ZMFeedbackActivity>()
            }
        })
        ZMRxUtils.doubleClick(rl_ys, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ZMProtectActivity,"ysxy")
                ZMWebHelper.showWeb(this@ZMProtectActivity, "privacy_agreement", "隐私政策", 0)
            }
        })
        ZMRxUtils.doubleClick(rl_delete, DeleteAccountClick(this))
        ZMRxUtils.doubleClick(rl_delete_user, WithdrawConsentClick(this))
    }

    /**
     * Bound to the main Looper, so mExitTask runs on the UI thread.
     */
    internal var mExitHandler = Handler(Looper.getMainLooper())
    val mExitTask = object : Runnable {
        override fun run() {
            // Drops every pending callback on this handler first. If agree was tapped twice, two
            // tasks are queued about 3000 ms after each tap, and the first to run removes the
            // second, so the teardown happens once.
            mExitHandler.removeCallbacksAndMessages(null)
            // Resets stored consent and push before clearing scan history, and only then pops
            // every activity held by ActivityUtil.
            ZMAppConfig.saveAgreement(false)
            ZMAC.getInstance().push = false
            ZMScanResultUtils.clearHistory()
            ActivityUtil.getInstance().popAllActivity()
        }
    }

    /**
     * Builds the second-stage dialog (type 1) only once and reuses it on later calls. The agree
     * listener is reassigned on every call before show(), replacing the previous one.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = ZMDeleteDialog(this, 1)
        }
        unRegistAccountDialogTwo?.apply {
            surekListen = object : ZMDeleteDialog.OnClickListen {
                override fun onClickAgree() {
                    Toast.makeText(this@ZMProtectActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                    // The 3000 ms delay matches the 3 s promised in the toast.
                    mExitHandler.postDelayed(mExitTask,3000)
                }
            }
            show()
        }
    }
}

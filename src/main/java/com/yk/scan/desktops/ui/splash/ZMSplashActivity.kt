/*
 * Runs the app's splash screen: on start it registers the launcher shortcuts once, stores the
 * addresses of the agreement documents, and then either continues at once if consent was saved
 * earlier or waits for the agreement dialog. initView drives the whole flow in a fixed order:
 * createShortcut, then getAgreementList, then the consent check that leads to next. next stores
 * account keys and posts mGoMainTask on mHandler, which opens MainActivity after three seconds.
 * onDestroy clears mHandler, so a splash closed early never opens the home screen through that
 * task.
 */
package com.yk.scan.desktops.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.annotation.RequiresApi

import com.yk.scan.desktops.R
import com.yk.scan.desktops.app.ZMMyApplication
import com.yk.scan.desktops.config.ZMAppConfig
import com.yk.scan.desktops.ui.MainActivity
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZMChannelUtil
import com.yk.scan.desktops.util.ZMLogUtils
import com.yk.scan.desktops.util.ZMSPUtils

import com.yk.scan.desktops.apizm.NEW_URL
import com.yk.scan.desktops.apizm.ZMRetrofitClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import remoteparam.sdk.account.BodyParam
import remoteparam.sdk.account.fetchAccountParam

@SuppressLint("CustomSplashScreen")
class ZMSplashActivity : BaseZMActivity() {
    /**
     * Holds the pending home-screen task so that onDestroy can cancel it with
     * removeCallbacksAndMessages.
     */
    private val mHandler = Handler()
    /**
     * Posted by next() and run once after the delay; it logs and then hands off to openHome.
     */
    private val mGoMainTask = Runnable {
        ZMLogUtils.eTag("splash", "goMain")
        openHome()
    }
    private var isGetLASwitch: Boolean? = false
    private var isLoaSplash: Boolean? = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Builds the launch intent for a shortcut: it targets MainActivity with ACTION_MAIN and
     * NEW_TASK | CLEAR_TOP, and passes the shortcut's action string, e.g. "TextScan", under the
     * extra key "intent".
     */
    private fun createIntent(action: String?): Intent? {
        val intent = Intent(this, MainActivity::class.java)
        intent.setAction(Intent.ACTION_MAIN)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("intent", action)
        return intent
    }

    /**
     * Registers four dynamic shortcuts at most once per install, guarded by the
     * "isShortcutCreated" preference. The flag is written only after setDynamicShortcuts returns,
     * so an exception thrown earlier leaves it false and the next launch tries again.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private fun createShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                // Dynamic shortcuts are only set up once
                if (!ZMSPUtils.getInstance().getBoolean("isShortcutCreated", false)) {
                    val shortcutManager: ShortcutManager? =
                        getSystemService(ShortcutManager::class.java)
                    val shortcuts: MutableList<ShortcutInfo> = ArrayList<ShortcutInfo>()
                    val textShortcut = createShortcutInfo("文字识别", "文字识别", 2, R.mipmap.icon_scan_text, "TextScan")
                    if (textShortcut != null) {
                        shortcuts.add(textShortcut)
                    }
                    val cardShortcut = createShortcutInfo("证件扫描", "证件扫描", 1, R.mipmap.icon_scan_document, "DocumentScan")
                    if (cardShortcut != null) {
                        shortcuts.add(cardShortcut)
                    }
                    val translateShortcut = createShortcutInfo("拍照翻译", "拍照翻译", 6, R.mipmap.icon_scan_qrcode, "PhotographScan")
                    if (translateShortcut != null) {
                        shortcuts.add(translateShortcut)
                    }
                    // This shortcut is added last but has rank 0, and the launcher orders
                    // shortcuts by rank, not by insertion order. The resulting order is ranks 0,
                    // 1, 2, 6.
                    val documentShortcut = createShortcutInfo("文档扫描", "文档扫描", 0, R.mipmap.ic_do, "DCScan")
                    if (documentShortcut != null) {
                        shortcuts.add(documentShortcut)
                    }
                    // setDynamicShortcuts replaces the app's whole dynamic shortcut list with
                    // these entries.
                    shortcutManager?.setDynamicShortcuts(shortcuts)
                    ZMSPUtils.getInstance().put("isShortcutCreated", true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The same string serves as the shortcut id and as both labels. Because each id is different,
     * each call adds a separate shortcut. Returns null only below API 25.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private fun createShortcutInfo(
        id: String,
        label: String,
        rank: Int,
        iconId: Int,
        action: String?
    ): ShortcutInfo? {
        var shortcutInfo: ShortcutInfo? = null
        //不同的shortcutId 显示多个快捷方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val intent = createIntent(action)
            if (intent != null) {
                shortcutInfo = ShortcutInfo.Builder(this, id).setShortLabel(label)
                    .setLongLabel(label).setRank(rank).setIcon(Icon.createWithResource(this, iconId))
                    .setIntent(intent).build()
            }
        }
        return shortcutInfo
    }

    /**
     * Calls fetchAccountParam with "zmsm" and a callback that stores each key pair in MMKV:
     * baidu_ak/baidu_sk for one pair and huoshan_ak/huoshan_sk for the other.
     */
    @SuppressLint("HardwareIds")
    private fun getAccountInfro() {
        fetchAccountParam("zmsm", false, callback = object :
            BodyParam() {
            override fun baiduInfro(ak: String?, sk: String?) {
                MmkvUtil.set("baidu_ak", ak)
                MmkvUtil.set("baidu_sk", sk)
            }

            override fun zijieInfro(ak: String?, sk: String?) {
                MmkvUtil.set("huoshan_ak", ak)
                MmkvUtil.set("huoshan_sk", sk)
            }
        })
    }


    override fun setLayoutId(): Int {
        return R.layout.duod_activity_splash_sup
    }

    override fun initData() {}


    /**
     * On the "baidu" channel it writes four fixed addresses right away. Other channels fetch the
     * configuration and map protocolType 1, 2, 7 and 8 to the privacy, user, sdk_list and
     * detailed_list keys. For example, an entry with type 7 sets "sdk_list_agreement".
     */
    private fun getAgreementList() {
        if (ZMChannelUtil.getChannel(this) == "baidu") {
            MmkvUtil.set("privacy_agreement", "https://h5.agreements.example/protocol-config/zmsm/65aaab9ea3bc4d0b9e5b630eb662c6aa.html")
            MmkvUtil.set("user_agreement", "https://h5.agreements.example/protocol-config/zmsm/c56afa7cdc92484e91598417c7d31820.html")
            MmkvUtil.set("sdk_list_agreement", "https://h5.agreements.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html")
            MmkvUtil.set("detailed_list_agreement", "https://h5.agreements.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html")
        }else {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val service = ZMRetrofitClient(NEW_URL).getService()
                    val result = service.getAgreementConfig()
                    // If the code is not 200, the data is null or the request throws, nothing is
                    // written and any previously stored addresses stay in place. Null entries and
                    // unknown types are skipped.
                    if (result.code == 200 && result.data != null) {
                        for (config in result.data!!) {
                            if (config?.protocolType == 1) {
                                MmkvUtil.set("privacy_agreement", config.protocolUrl)
                            }
                            if (config?.protocolType == 2) {
                                MmkvUtil.set("user_agreement", config.protocolUrl)
                            }
                            if (config?.protocolType == 7) {
                                MmkvUtil.set("sdk_list_agreement", config.protocolUrl)
                            }
                            if (config?.protocolType == 8) {
                                MmkvUtil.set("detailed_list_agreement", config.protocolUrl)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // request or parsing failures are ignored
                }
            }
        }

    }


    /**
     * Reached either straight from initView or after the user agrees. The 1000 * 3 delay gives
     * 3000 ms before mGoMainTask runs.
     */
    fun next() {
        getAccountInfro()
        mHandler.postDelayed(mGoMainTask, 1000 * 3)
    }

    //启动主页
    private fun openHome() {
        // The "tag" extra set to "splash" tells MainActivity where the launch came from. finish()
        // removes the splash from the back stack.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("tag", "splash")
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed so the splash cannot be left while it waits. All other keys go to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        createShortcut()
        getAgreementList()
        // Shortcuts and agreement addresses are set up before this check, so they run even if the
        // user later declines.
        if (ZMAppConfig.isAgree()) {
                next()
        } else {
            ZMAgreementDialog.showAgreementDialog(this,
                object : ZMAgreementDialog.AgreementCallBack {
                    override fun onAgree() {
                        // Consent is saved before the SDKs are initialised, so the dialog is
                        // skipped on the next launch. Declining with onDelay saves nothing, so the
                        // dialog appears again next time.
                        ZMAppConfig.saveAgreement(true)
                        (ZMMyApplication.CONTEXT as ZMMyApplication).initSDK();
                        next()
                    }

                    override fun onDelay() {
                        finish()
                    }
                })
        }
    }
}

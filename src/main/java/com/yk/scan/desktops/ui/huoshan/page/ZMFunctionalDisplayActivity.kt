/*
 * Shows an intro screen for one photo feature, chosen by the "contentType" extra, then hands off
 * to the picture selector. initView fills the title, message and Lottie animation for types 11 to
 * 18 and wires the back and use-now buttons. The use-now button runs checkAndRequestPermission,
 * which asks for storage permissions through RxPermissions only on the first tap ever (tracked by
 * an MMKV flag) and otherwise just checks current grants. A grant leads to toEditType, which opens
 * ZMSelectPictureBaseVMActivity with the same contentType and closes this screen; a denial shows a
 * dialog that leads to the system settings. The lifecycle overrides pause, restart and cancel the
 * animation.
 */
package com.yk.scan.desktops.ui.huoshan.page

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.yk.scan.desktops.R
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.ui.huoshan.ZMPermissionsTipDialog
import com.yk.scan.desktops.ui.huoshan.camera.ZMSelectPictureBaseVMActivity
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZMPermissionUtil
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil

import com.tbruyelle.rxpermissions2.RxPermissions

import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.functions.Consumer

/*功能展示引导页activity*/
class ZMFunctionalDisplayActivity : BaseZMActivity() {
    /**
     * Defaults to 1 and is replaced in initView by the "contentType" extra; toEditType forwards it
     * unchanged, so the selector receives the same type this screen showed.
     */
    var intentType = 1
    /**
     * Assigned anew on every showPermissionDialog call and read only right after, so it is never
     * accessed before assignment.
     */
    private lateinit var permissionsDialog: ZMPermissionsTipDialog
    // 请求权限集合
    val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * The Disposable returned by subscribe is not kept, which is why the lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        val isHomeFragmentReqPer = MmkvUtil.getBoolean("isHomeFragmentReqPer")
        if (!isHomeFragmentReqPer) {
            // The flag is stored before the system prompt appears, so even if the user dismisses
            // it, every later tap takes the else branch and only checks grants without asking
            // again.
            MmkvUtil.set("isHomeFragmentReqPer", true)
            // requestEachCombined emits one Permission for both entries: granted only when all are
            // granted, and shouldShowRequestPermissionRationale when any was denied without "don't
            // ask again". Both denial branches show the same dialog.
            RxPermissions(this).requestEachCombined(*storagePermissions).subscribe(object : Consumer<Permission> {
                override fun accept(permission: Permission) {
                    if (permission.granted) {
                        toEditType()
                    } else if (permission.shouldShowRequestPermissionRationale){
                        showPermissionDialog()
                    }else{
                        //点击拒绝不在提示并且没有赋予权限
                        showPermissionDialog()
                    }
                }
            })
        } else {
            //判断是否有授予的集合
            val isGran = ZMPermissionUtil.isGran(storagePermissions, this)
            // When isGran reports the storage permissions as held, the selector opens directly;
            // otherwise the user is pointed to settings.
            if (isGran) {
                toEditType()
            } else {
                showPermissionDialog()
            }
        }
    }

    /*显示权限dialog*/
    private fun showPermissionDialog() {
        // A new dialog is built on every call.
        permissionsDialog = ZMPermissionsTipDialog(this, 2)
        permissionsDialog.setOnSelectButtonListener(object : ZMPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                // Opens the settings screen; nothing here re-checks the permissions when the user
                // comes back, so they must tap use-now again.
                ZMPermissionUtil. GoToSetting(this@ZMFunctionalDisplayActivity)
            }
        })
        permissionsDialog.show()
    }
    private fun toEditType() {
        // isCameraToGallery is always false from this screen.
        val intent = Intent(this@ZMFunctionalDisplayActivity, ZMSelectPictureBaseVMActivity::class.java)
        intent.putExtra("contentType", intentType)
        intent.putExtra("isCameraToGallery", false)
        startActivity(intent)
        // Finishing removes this intro from the back stack, so pressing back in the selector does
        // not return here.
        finish()
    }
    override fun setLayoutId(): Int {
        return R.layout.activity_functional_display
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Pads the root layout so its content sits below the status bar.
        ZMStatusBarUtil.setPaddingSmart(this,findViewById<LinearLayout>(R.id.ll_functional_display_all))
        val intent = intent
        // The back and use-now handlers are set only inside this block, along with the feature
        // content.
        if (intent != null) {
            intentType = intent.getIntExtra("contentType", 1)
            // Each branch sets the title, the tagline and an asset folder plus JSON, then plays
            // it; for example contentType 18 shows 百变发型 with display_bbfx/data.json. Any value
            // without a branch, including the default 1, keeps the layout's own texts and sets no
            // animation.
            when (intentType) {
                11 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "漫画脸"
                    findViewById<TextView>(R.id.functional_display_message).text = "一键生成专属你的漫画神颜"
                    // The images that the animation JSON refers to are loaded from this assets
                    // folder.
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setImageAssetsFolder("display_mhl/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setAnimation("display_mhl/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()
                }
                12 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "老照片修复"
                    findViewById<TextView>(R.id.functional_display_message).text = "无损修复高清画质，还原你记忆中的色彩"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setImageAssetsFolder("display_lzp/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setAnimation("display_lzp/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()
                }
                13 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "智能变美"
                    findViewById<TextView>(R.id.functional_display_message).text = "智能匹配美颜数值，质感人像一键get"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setImageAssetsFolder("display_znbm/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setAnimation("display_znbm/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()
                }
                14 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "人像年龄变换"
                    findViewById<TextView>(R.id.functional_display_message).text = "时光穿梭机，搭乘AI算法遇见不同时期的你"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setImageAssetsFolder("display_nlbh/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setAnimation("display_nlbh/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()
                }
                15 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "活照片"
                    findViewById<TextView>(R.id.functional_display_message).text = "智能图片插帧功能，让你的图片“动”起来"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setImageAssetsFolder("display_hzp/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setAnimation("display_hzp/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()
                }
                16 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "人像抠图"
                    findViewById<TextView>(R.id.functional_display_message).text = "智能抠图，发丝级细节处理"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setImageAssetsFolder("display_rxkt/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setAnimation("display_rxkt/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()
                }
                17 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "人像融合"
                    findViewById<TextView>(R.id.functional_display_message).text = "趣味玩法 秒变人脸"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setImageAssetsFolder("display_rxrh/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setAnimation("display_rxrh/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()
                }
                18 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "百变发型"
                    findViewById<TextView>(R.id.functional_display_message).text = "百变造型，超多发型随心换！"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setImageAssetsFolder("display_bbfx/images")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).setAnimation("display_bbfx/data.json")
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()
                }
            }
            // ZMRxUtils.doubleClick attaches the handler; back simply closes the screen without
            // starting the selector.
            ZMRxUtils.doubleClick(findViewById<ImageView>(R.id.functional_display_back), object : ZMRxUtils.OnEvent {
                override fun onEventClick() {
                    finish()
                }
            })
            // Every tap on use-now goes through the permission flow, which only starts the
            // selector once the permissions are held.
            ZMRxUtils.doubleClick(findViewById<TextView>(R.id.tv_functional_display_immediate_use), object : ZMRxUtils.OnEvent {
                override fun onEventClick() {
                    checkAndRequestPermission()
                }
            })
        }
    }

    /**
     * Nothing to load: all setup happens in initView from the intent.
     */
    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animation so it does not keep running after the activity is destroyed.
        findViewById<LottieAnimationView>(R.id.lottie_functional_display).cancelAnimation()
    }
    override fun onPause() {
        super.onPause()
        // Pausing keeps the current frame; playback is restarted only in onRestart.
        findViewById<LottieAnimationView>(R.id.lottie_functional_display).pauseAnimation()
    }
    override fun onRestart() {
        super.onRestart()
        // onRestart runs only after the activity was stopped, so a pause without a stop leaves the
        // animation paused; playAnimation starts it over from the beginning rather than continuing
        // from the paused frame.
        findViewById<LottieAnimationView>(R.id.lottie_functional_display).playAnimation()
    }
}

/*
 * Runs a CameraX capture screen where the user shoots one or several pages, or picks images from
 * the album, and passes the resulting file paths on inside a Photo parcel. initView reads the
 * intent extras through initCameta, starts the camera if permission is already granted, and wires
 * the buttons. The view model's functions and cardTypes live data then drive showFunciton and the
 * card-type list. Captured paths collect in photos, takePhoto enforces the numberTip limit, and
 * toPreview either returns the paths to the caller (when isagin is non-zero) or opens the preview
 * screen. Request codes 700, 799 and 998 and result codes 601, 701, 999 and 599 link this screen
 * with the album, settings, preview and save screens in onActivityResult, while onPause and
 * onResume unbind and rebind the camera through the isPauese flag.
 */
package com.yk.scan.desktops.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yk.scan.desktops.R
import com.yk.scan.desktops.adapter.ZMCardTypeAdapter
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.dialog.ZMCommonTipDialog
import com.yk.scan.desktops.dialog.ZMPermissionsTipDialog
import com.yk.scan.desktops.ui.base.BaseZMVMActivity
import com.yk.scan.desktops.ui.home.ZMScanSaveActivity
import com.yk.scan.desktops.ui.zmscan.ZMFileUtilSup
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZM2DateUtils
import com.yk.scan.desktops.util.ZMLogUtil
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils
import com.yk.scan.desktops.ui.translate.ZMGridView
import com.yk.scan.desktops.vm.ZMCameraViewModel
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.properties.Delegates
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Activity whose layout state is kept in view selection and visibility flags
 * (rb_take_single/rb_take_more isSelected, ly_camera, ry_child_function), so most methods read and
 * write those flags rather than separate fields.
 */
class ZMCameraNewActivity : BaseZMVMActivity<ZMCameraViewModel>() {


    /**
     * Each dialog field is built on first use and then reused, with its listeners set again on
     * every show.
     */
    private var permissionsTipDialog: ZMPermissionsTipDialog? = null
    private var commonTipDialog: ZMCommonTipDialog? = null
    private var cardTipDialog: ZMCommonTipDialog? = null
    /**
     * Selected function tab; 0 to 5 map to the type labels in toPreview, and 1 is the card mode
     * that shows the card-type list and overlay.
     */
    private var contentType = 0
    /**
     * Capture limit supplied by the caller; whenever isagin is non-zero it replaces numberTip.
     */
    private var isSelectorqNumber = 0
    /**
     * Non-zero means the screen was opened to return photos to a caller: toPreview and the album
     * result send them back with result code 601 instead of opening preview. The value 1 also
     * hides the single/multi switch and forces single shot.
     */
    private var isagin = 0
    /**
     * Read from the intent only when isagin is non-zero; otherwise set from the tapped card item
     * or the first delivered card type.
     */
    private var cardType: String? = null //卡证名称
    /**
     * Both use cases are rebuilt on every startCamera call and stay null until the provider future
     * has completed.
     */
    private var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    /**
     * Created in initCameta before startCamera can use it for the analyzer, and shut down in
     * onDestroy.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Set once the provider future resolves; onPause unbinds and sets isPauese only when this is
     * non-null.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Absolute paths of images captured in the current session; takePhoto compares its size with
     * numberTip.
     */
    private var photos: MutableList<String> = arrayListOf()
    private var isResume: Boolean = false
    private var isLoad: Boolean = false
    private var lastTabPosition: Int = 0
    /**
     * Created on first access and attached to the card list when cardTypes first delivers data.
     */
    private val mAdapter by lazy { ZMCardTypeAdapter(this) }
    /**
     * Stays -1 until the posted block in initCameta reads the preview's display; displayListener
     * only reacts to that display.
     */
    private var displayId: Int = -1
    /**
     * True between an onPause that unbound the camera and the next onResume; while true,
     * orientation changes are not applied to the use cases.
     */
    private var isPauese: Boolean = false
    /**
     * 20 by default, 2 for the card types handled that way in addcardMarket, or isSelectorqNumber
     * when isagin is non-zero.
     */
    var numberTip = 20 //张数限制

    val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Spread into RxPermissions.requestEachCombined, so the album opens only when both are
     * granted.
     */
    val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Collects the label views created by getTabView.
     */
    var tabNames: MutableList<TextView> = ArrayList()

    /**
     * Requests only the camera permission, so requestEach emits a single result. A grant starts
     * the camera, and any refusal shows the dialog that leads to app settings, whose return
     * (request 799) calls this method again.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        RxPermissions(this).requestEach(*cameraPermissions).subscribe {
            if (it.granted) {
                startCamera()
            } else if (it.shouldShowRequestPermissionRationale) {
                showWaringDialog()
            } else {
                showWaringDialog()
            }
        }
    }



    /**
     * requestEachCombined emits one result for both storage permissions. The album is then opened
     * with request 700 and told the mode and limits through the isagin, isSelectorqNumber and
     * contentType extras.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestStoragePermission() {
        RxPermissions(this).requestEachCombined(*storagePermissions).subscribe {
            if (it.granted) {
                startActivityForResult(
                    Intent(
                        this,
                        ZMPhotoAlbumActivity::class.java
                    ).putExtra(
                        "isagin", isagin
                    ).putExtra("isSelectorqNumber", isSelectorqNumber)
                        .putExtra("contentType", contentType), 700
                )
            } else if (it.shouldShowRequestPermissionRationale) {
                showWaringDialog()
            } else {
                showWaringDialog()
            }
        }
    }

    private val displayManager by lazy { getSystemService(DISPLAY_SERVICE) as DisplayManager }
    /**
     * Only onDisplayChanged acts: when the changed display is the one holding the preview, the
     * capture target rotation is copied from it so saved images follow the display's rotation.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {
        }

        override fun onDisplayRemoved(displayId: Int) {
        }

        override fun onDisplayChanged(displayId: Int) {
            // Returns without action if the preview view cannot be found.
            val view = findViewById<PreviewView>(R.id.camera_view) ?: return
            if (displayId == this@ZMCameraNewActivity.displayId) {
                imageCapture?.targetRotation = view.display.rotation
            }
        }
    }

    /**
     * Sets the capture limit and the overlay image for a card-type label; a label not listed
     * leaves both unchanged. Afterwards, isagin 1 hides the switch and forces single shot, and any
     * non-zero isagin replaces the limit. Example: the first label with isagin 0 gives numberTip
     * 2, and with isagin 2 and isSelectorqNumber 1 it gives 1.
     */
    private fun addcardMarket(cardType: String) {
        when (cardType) {
            "身份证" -> {
                // Card types in this branch allow two captures per session; the others here allow
                // 20.
                numberTip = 2
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market)
                    .setImageResource(R.mipmap.ic_card_id_back)
            }

            "户口本" -> {
                numberTip = 20
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market)
                    .setImageResource(R.mipmap.ic_hukou_three)
            }

            "户口本(双拼)" -> {
                numberTip = 2
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market)
                    .setImageResource(R.mipmap.ic_hukou_one)
            }

            "银行卡" -> {
                numberTip = 20
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market)
                    .setImageResource(R.mipmap.ic_bank_market)
            }

            "驾驶证" -> {
                numberTip = 20
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market)
                    .setImageResource(R.mipmap.ic_jiashi_one)
            }

            "行驶证" -> {
                numberTip = 20
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market)
                    .setImageResource(R.mipmap.ic_jiashi_one)
            }

            "卡证" -> {
                numberTip = 20
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market)
                    .setImageResource(R.mipmap.ic_hukou_three)
            }

            "卡证(双拼)" -> {
                numberTip = 2
                // This is the only card type that shows the tv_number counter.
                findViewById<TextView>(R.id.tv_number).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_market)
                    .setImageResource(R.mipmap.ic_hukou_three)
            }

            "护照" -> {
                numberTip = 20
                findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_market)
                    .setImageResource(R.mipmap.ic_huhzao_one)
            }
        }

        if (isagin == 1) {
            findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
            findViewById<TextView>(R.id.rb_take_single).isSelected = true
            findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
        }

        // Runs after the when so the caller's limit always overrides the per-card value.
        if (isagin != 0) numberTip = isSelectorqNumber

    }

    /**
     * Resets the capture session: it discards photos, restores the single-shot selection and
     * styling, and in card mode re-applies the card overlay and shows the card list.
     * isPhotoManager is passed to showCardMarket to decide whether tv_card_back is visible.
     */
    private fun aginOld(isPhotoManager: Boolean = false) {
        // Assigns a new list instead of clearing the old one, so a list already passed into a
        // Photo is not emptied.
        photos = arrayListOf()
        // If multi mode was on, refreshes the counter so it shows 0 for the new empty list.
        if (findViewById<RadioButton>(R.id.rb_take_more).isSelected) {
            findViewById<FrameLayout>(R.id.fy_more).visibility = View.INVISIBLE
            showMorePhoto()
        }
        findViewById<TextView>(R.id.tv_take_more_tip).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fy_more).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.rb_take_single).isSelected = true
        findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
        findViewById<TextView>(R.id.rb_take_single)
            .setTextColor(resources.getColor(R.color.color333333))
        findViewById<TextView>(R.id.rb_take_single)
            .setBackgroundResource(R.drawable.shape_fff_15)
        findViewById<RadioButton>(R.id.rb_take_more)
            .setTextColor(resources.getColor(R.color.color_FFFFFF))
        findViewById<RadioButton>(R.id.rb_take_more).setBackgroundResource(R.color.transparent)
        findViewById<TextView>(R.id.rb_take_single).visibility = View.VISIBLE
        findViewById<RadioButton>(R.id.rb_take_more).visibility = View.VISIBLE
        // showCardMarket shows ly_camera, and the lines after it hide it again. In card mode the
        // user therefore sees the card list with the shutter row hidden until a card is picked or
        // the tip dialog is confirmed.
        if (contentType == 1) {
            findViewById<TextView>(R.id.tv_number).text = "0/2"
            findViewById<TextView>(R.id.tv_number).visibility = View.GONE
            cardType?.let { showCardMarket(it, isPhotoManager) }
            findViewById<FrameLayout>(R.id.fy_more).visibility = View.GONE
            findViewById<RecyclerView>(R.id.ry_child_function).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_camera).visibility = View.GONE
            findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
        }
    }

    /**
     * Must run before mViewModel.getFuncationData in initView, because that call receives the
     * isagin and contentType values read here. cardType is taken from the intent only when isagin
     * is non-zero.
     */
    private fun initCameta() {
        findViewById<TextView>(R.id.rb_take_single).isSelected = true
        findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
        intent?.let {
            contentType = it.getIntExtra("contentType", 0)
            this.isagin = it.getIntExtra("isagin", 0)
            this.isSelectorqNumber = it.getIntExtra("isSelectorqNumber", 0)
            if (this.isagin != 0) cardType = it.getStringExtra("cardType")
            lastTabPosition = contentType
        }
        cameraExecutor = Executors.newSingleThreadExecutor()
        // With a null handler the callbacks arrive on the looper of the calling thread, here the
        // main thread, so the listener can touch views.
        displayManager.registerDisplayListener(displayListener, null)
        flashMode = ImageCapture.FLASH_MODE_OFF
        // The display is only available after the view is attached, so posting defers the read
        // until after layout.
        findViewById<PreviewView>(R.id.camera_view).post {
            displayId = findViewById<PreviewView>(R.id.camera_view).display.displayId
        }

        if (this.isagin != 0) numberTip = isSelectorqNumber
        // Starts the camera here only if permission already exists; otherwise the request happens
        // on the first shutter tap.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        }
    }


    /**
     * Switches the UI to card capture: it selects multi, replaces album_button with
     * album_button_one (which also passes cardType), shows the card list and shutter row, and
     * hides the switch. addcardMarket then sets the overlay and limit, and isPhotoManager decides
     * whether tv_card_back is visible.
     */
    private fun showCardMarket(cardType: String, isPhotoManager: Boolean = true) {
        findViewById<TextView>(R.id.rb_take_single).isSelected = false
        findViewById<RadioButton>(R.id.rb_take_more).isSelected = true
        if (isPhotoManager) {
            findViewById<TextView>(R.id.tv_card_back).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_card_back).visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.album_button).visibility = View.GONE
        findViewById<TextView>(R.id.album_button_one).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fy_more).visibility = View.GONE
        findViewById<RecyclerView>(R.id.ry_child_function).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_take_more_tip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
        addcardMarket(cardType)
    }

    /**
     * Type codes: 0 switches to tab tabPosition, 1 selects single mode, 2 selects multi mode, 3
     * goes back from card capture to the card list, and 4 leaves the screen. With photos already
     * taken, a confirm dialog comes first; with none, the action applies at once.
     */
    private fun showCommonTipDialog(type: Int, tabPosition: Int = 0) {
        if (photos.isNotEmpty()) {
            if (commonTipDialog == null) {
                commonTipDialog = ZMCommonTipDialog(
                    this,
                    "提示", if (type == 0) "切换将放弃已拍摄页面，确定切换吗？" else "返回将放弃已拍摄页面，确认返回吗？"
                )
            }
            // The listener is replaced on every call so the confirm action uses this call's type
            // and tabPosition.
            commonTipDialog!!.setConfirmListen(
                object :
                    ZMCommonTipDialog.OnClickListen {
                    override fun onClickConfrim() {
                        if (type == 4) {
                            finish()
                        } else {
                            aginOld(false)
                            // In card mode only type 0 and type 3 do more than the reset; types 1
                            // and 2 end after aginOld, and updateSingleType is reached only
                            // outside card mode.
                            if (type == 0 || contentType == 1) {
                                if (type == 0) {
                                    lastTabPosition = tabPosition
                                    contentType = tabPosition
                                    showFunciton(tabPosition)
                                } else {
                                    if (type == 3) {
                                        findViewById<RadioButton>(R.id.rb_take_more).isSelected =
                                            true
                                        findViewById<LinearLayout>(R.id.ly_camera).visibility =
                                            View.GONE
                                    }
                                }
                            } else {
                                // updateSingleType treats every type other than 1 as multi, so
                                // type 3 outside card mode selects multi.
                                updateSingleType(type)
                                ZMToastUtils.showShort(if (type == 1) "启用单张拍摄" else "启用多张拍摄")
                            }
                        }

                    }
                })
            commonTipDialog!!.setCancleListen(object : ZMCommonTipDialog.OnCancleClickListen {
                override fun onClickCancle() {
                }
            })
            commonTipDialog!!.show()
            // The dialog is built once with the message of its first type, so the message is
            // chosen again here for later calls.
            commonTipDialog!!.setContent(if (type == 0) "切换将放弃已拍摄页面，确定切换吗？" else "返回将放弃已拍摄页面，确认返回吗？")
        } else {
            // No photos yet: the action is applied without asking.
            if (type == 1 || type == 2) {
                updateSingleType(type)
                ZMToastUtils.showShort(if (type == 1) "启用单张拍摄" else "启用多张拍摄")
            } else {
                if (type == 3) {
                    // Resets first, then selects multi and hides the shutter row so the user picks
                    // a card type again.
                    aginOld(false)
                    findViewById<RadioButton>(R.id.rb_take_more).isSelected = true
                    findViewById<LinearLayout>(R.id.ly_camera).visibility = View.GONE
                } else {
                    if (type == 0) {
                        // contentType is set before aginOld and showFunciton because both read it.
                        this.contentType = tabPosition
                        aginOld(false)
                        showFunciton(tabPosition)
                    } else {
                        // Type 4, and any other unlisted code, finishes the activity.
                        finish()
                    }
                }

            }
        }
    }


    /**
     * Lays out the controls for the current contentType. Card mode shows the card list and
     * overlay, hides the shutter row and requests card types, whose cardTypes observer finishes
     * the setup. Other modes show the shutter row and set numberTip and the switch. Example:
     * contentType 2 with isagin 0 gives numberTip 20 and a visible switch, while contentType 3
     * hides the switch.
     */
    private fun showFunciton(position: Int) {
        val type = contentType
        findViewById<ImageView>(R.id.iv_cameta_light).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_cameta_gril).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fy_more).visibility = View.INVISIBLE
        if (type == 1) {
            findViewById<RecyclerView>(R.id.ry_child_function).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_camera).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.ry_child_function).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_card_back).visibility = View.GONE
        findViewById<TextView>(R.id.album_button).visibility = View.VISIBLE
        findViewById<TextView>(R.id.album_button_one).visibility = View.GONE

        findViewById<RelativeLayout>(R.id.layout_card_market).visibility =
            if (type == 1) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ry_bottom_function).setBackgroundColor(
            resources.getColor(
                if (type == 1) R.color.color_f5f5f5 else R.color.color_FFFFFF
            )
        )
        when (type) {
            0 -> {
                // isagin 0 uses the default limit of 20; 1 locks single shot; other non-zero
                // values keep the switch but use the caller's limit.
                if (this.isagin == 0) {
                    numberTip = 20
                    findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.VISIBLE
                } else {
                    numberTip = isSelectorqNumber
                    if (this.isagin == 1) {
                        findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
                        findViewById<TextView>(R.id.rb_take_single).isSelected = true
                        findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
                    } else {
                        findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.VISIBLE
                    }
                }
            }

            1 -> {
                // Card types arrive asynchronously through the cardTypes live data observed in
                // startObserve.
                mViewModel.getCardType()
            }

            else -> {
                if (this.isagin != 1) {
                    numberTip = 20
                    findViewById<LinearLayout>(R.id.rg_single_more).visibility =
                        if (type == 2) View.VISIBLE else View.GONE
                } else {
                    numberTip = isSelectorqNumber
                    findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
                    findViewById<TextView>(R.id.rb_take_single).isSelected = true
                    findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
                }
            }
        }
    }


    /**
     * Starts off. The current value is read when startCamera builds ImageCapture, so a rebind
     * after onResume keeps the user's flash choice.
     */
    private var flashMode by Delegates.observable(
        ImageCapture.FLASH_MODE_OFF,
        { property, oldValue, newValue ->
        })


    /**
     * Shows the photo count and loads the newest path as the thumbnail; with an empty list only
     * the count changes and the thumbnail is left as it was.
     */
    fun showMorePhoto() {
        findViewById<TextView>(R.id.tv_phone_number).text = photos.size.toString()
        if (photos.isNotEmpty()) {
            Glide.with(this).load(photos[photos.size - 1])
                .into(findViewById<ImageView>(R.id.iv_top_phone))
        }
    }


    /**
     * Stores the chosen card type and shows the intro dialog. On confirm it resets the card
     * session with isPhotoManager true, then re-shows the shutter row and back button that
     * aginOld's card branch hides.
     */
    private fun showTakeCardTipDialog(cardType: String) {
        this.cardType = cardType
        if (cardTipDialog == null) {
            cardTipDialog = ZMCommonTipDialog(
                this,
                "",
                "与打印A4纸扫描相同，可直接用于开户申请、事务办理",
                false,
                "开始制作"
            )
        }
        cardTipDialog!!
            .setConfirmListen(object : ZMCommonTipDialog.OnClickListen {
                override fun onClickConfrim() {
                    aginOld(true)
                    findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_card_back).visibility = View.VISIBLE
                }

            })
        cardTipDialog!!.show()
    }

    /**
     * Reuses one dialog. Its confirm button opens this app's system details page with request 799,
     * and onActivityResult re-requests the camera permission on return whatever the result code.
     */
    private fun showWaringDialog() {
        if (permissionsTipDialog == null) {
            permissionsTipDialog = ZMPermissionsTipDialog(this)
        }
        permissionsTipDialog!!.setOnSelectButtonListener(object :
            ZMPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                permissionsTipDialog!!.dismiss()
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                )
                val uri: Uri = Uri.fromParts(
                    "package",
                    packageName, null
                )
                intent.data = uri
                startActivityForResult(intent, 799)
            }
        })
        permissionsTipDialog!!.show()
    }


    /**
     * Gets the camera provider asynchronously, with the listener running on the main executor. It
     * builds preview, capture (maximum quality, current flashMode) and analysis use cases, all
     * targeting 1080x1920 at the current display rotation, then binds them to this activity's
     * lifecycle on the back camera.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            } catch (e: ExecutionException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            }

            // The display is null before the view is attached, so ROTATION_0 is used and
            // orientationEventListener corrects the rotation later.
            val rotation =
                if (findViewById<PreviewView>(R.id.camera_view).display != null) findViewById<PreviewView>(
                    R.id.camera_view
                ).display.rotation else Surface.ROTATION_0
            // A non-null local copy shadows the field for the binding code below.
            val cameraProvider = cameraProvider
                ?: throw IllegalStateException("Camera initialization failed.")


            preview = Preview.Builder().setTargetRotation(rotation)
                .setTargetResolution(Size(1080, 1920)).build()
            imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(this.flashMode)
                .setTargetRotation(rotation)
                .setTargetResolution(Size(1080, 1920)).build()

            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(Size(1080, 1920))
                .setTargetRotation(rotation)
                .build()
            // Each frame is closed at once; CameraX delivers no further frames to an analyzer
            // until the previous ImageProxy is closed.
            imageAnalysis.setAnalyzer(
                cameraExecutor
            ) { image ->
                image.close()
            }


            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // Apply declared configs to CameraX using the same lifecycle owner
            cameraProvider.unbindAll()
            try {
                cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, imageCapture, imageAnalysis
                )

                // The surface provider is attached after binding.
                preview?.setSurfaceProvider(
                    this.findViewById<PreviewView>(R.id.camera_view).surfaceProvider
                )
            } catch (exc: Exception) {
                Log.e("ComicCameraActivity", "Failed to bind use cases", exc)
            }

        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * In multi mode, capture is refused once photos.size equals numberTip; the switch is hidden
     * and a toast shows the limit. Example: numberTip 2 with two photos taken gives the toast and
     * no capture.
     */
    private fun takePhoto() {
        if (findViewById<RadioButton>(R.id.rb_take_more).isSelected
            && photos.size == numberTip
        ) {
            findViewById<LinearLayout>(R.id.rg_single_more).visibility = View.GONE
            ZMToastUtils.showShort("最多支持拍摄${numberTip}张")
            return
        }
        takePicture()
    }

    /**
     * Throws IllegalStateException if the camera has not been bound yet. Each shot goes to a new
     * file named with the current milliseconds plus ".png" from ZMFileUtilSup, and the callbacks
     * run on the main thread.
     */
    private fun takePicture() {
        val imageCapture = imageCapture ?: throw IllegalStateException("Camera initialization failed.")
        val metadata = ImageCapture.Metadata().apply {
            // Keeps the saved image unmirrored.
            isReversedHorizontal = false
        }
        val file = ZMFileUtilSup
            .getSaveFile(this, System.currentTimeMillis().toString() + ".png")
        val outputFileOptions = ImageCapture.OutputFileOptions.Builder(file).setMetadata(metadata).build()
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    exc.printStackTrace()
                    ZMLogUtil.e("拍摄失败")
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // If getSaveFile returned null, the saved callback does nothing.
                    file?.let {
                        photos.add(it.absolutePath)
                        // Only the first photo can jump straight to preview, either in single mode
                        // or when the limit is 1. Example: multi mode with numberTip 1 previews
                        // after one shot, while numberTip 20 stays here, showing the thumbnail
                        // until tv_more_next is tapped.
                        if (photos.size == 1 && (findViewById<TextView>(R.id.rb_take_single).isSelected || photos.size == numberTip)) {
                            toPreview(it.absolutePath)
                        } else {
                            showMorePhoto()
                            findViewById<TextView>(R.id.tv_take_more_tip).visibility = View.GONE
                            findViewById<FrameLayout>(R.id.fy_more).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_more_succ).visibility = View.VISIBLE
                            // Registers multi-shot files with the media scanner so the gallery can
                            // list them.
                            MediaScannerConnection.scanFile(
                                this@ZMCameraNewActivity,
                                arrayOf(it.absolutePath),
                                null,
                                null
                            )
                        }
                    }
                }
            })
    }


    /**
     * With non-zero isagin, returns photos to the caller with result 601 and finishes. Otherwise
     * it builds a Photo from the paths, the function label, a document name, the card type or "",
     * 0 and the timestamp, resets the session and opens preview with request 998.
     */
    private fun toPreview(path: String? = null) {
        isResume = false
        if (isagin != 0) {
            val params = Photo(photos)
            val intent = Intent()
            intent.putExtra("photos", params)
            setResult(601, intent)
            finish()
        } else {
            val currentTimeMillis = System.currentTimeMillis()
            val type = when (contentType) {
                0 -> {
                    "文档扫描"
                }

                1 -> {
                    "证件扫描"
                }

                2 -> {
                    "文字识别"
                }

                3 -> {
                    "红酒识别"
                }

                4 -> {
                    "营业执照核验"
                }

                5 -> {
                    "试卷分析"
                }

                else -> ""
            }
            // Example: the label for contentType 0 followed by currentTimeMillis formatted by
            // ZM2DateUtils.convertMsToDate1.
            val docName = type + ZM2DateUtils.convertMsToDate1(currentTimeMillis)
            val params = Photo(
                photos,
                type,
                docName,
                if (cardType == null) "" else cardType!!,
                0,
                currentTimeMillis
            )
            // Runs after params is built; aginOld reassigns photos rather than clearing it, so the
            // list inside params keeps its paths.
            aginOld(false)
            startActivityForResult(
                Intent(this, ZMPhotoPreviewActivity::class.java).putExtra(
                    "photos",
                    params
                ).putExtra(
                    "contentType",
                    contentType
                ).putExtra("cardType", cardType)
                , 998
            )
        }
    }


    /**
     * Type 1 selects single shot and gives it the highlighted style; any other value selects multi
     * and swaps the styles.
     */
    private fun updateSingleType(type: Int) {
        if (type == 1) {
            findViewById<TextView>(R.id.rb_take_single).isSelected = true
            findViewById<RadioButton>(R.id.rb_take_more).isSelected = false
            findViewById<TextView>(R.id.rb_take_single)
                .setTextColor(resources.getColor(R.color.color333333))
            findViewById<TextView>(R.id.rb_take_single)
                .setBackgroundResource(R.drawable.shape_fff_15)
            findViewById<RadioButton>(R.id.rb_take_more)
                .setTextColor(resources.getColor(R.color.color_FFFFFF))
            findViewById<RadioButton>(R.id.rb_take_more).setBackgroundResource(R.color.transparent)
        } else {
            findViewById<RadioButton>(R.id.rb_take_more).isSelected = true
            findViewById<TextView>(R.id.rb_take_single).isSelected = false
            findViewById<RadioButton>(R.id.rb_take_more)
                .setTextColor(resources.getColor(R.color.color333333))
            findViewById<RadioButton>(R.id.rb_take_more)
                .setBackgroundResource(R.drawable.shape_fff_15)
            findViewById<TextView>(R.id.rb_take_single)
                .setTextColor(resources.getColor(R.color.color_FFFFFF))
            findViewById<TextView>(R.id.rb_take_single).setBackgroundResource(R.color.transparent)
        }
    }


    /**
     * Inflates a tab view and records its label in tabNames; the returned view is not kept here.
     */
    fun addTab(tab: String) {
        getTabView(tab)
    }

    /**
     * Maps sensor degrees to a Surface rotation in 90-degree bands centred on each quarter.
     * Example: 100 gives ROTATION_270, 200 gives ROTATION_180, and 330 or 20 give ROTATION_0. It
     * is enabled in onStart and disabled in onDestroy.
     */
    private val orientationEventListener by lazy{
        object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                val rotation = when (orientation) {
                    in 45 until 135 -> Surface.ROTATION_270
                    in 135 until 225 -> Surface.ROTATION_180
                    in 225 until 315 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                // Skipped while paused because the use cases are unbound until onResume rebuilds
                // them.
                if (!isPauese) {
                    preview?.targetRotation = rotation
                    imageCapture?.targetRotation = rotation
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        MmkvUtil.set("isFirstHome", true)
        ZMStatusBarUtil.setPaddingSmart(this, findViewById(R.id.ly_top_title))
        initCameta()
        // Uses the isagin and contentType that initCameta just read; the resulting functions
        // update calls showFunciton.
        mViewModel.getFuncationData(isagin, contentType)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            showCommonTipDialog(4, 0)
        }

        findViewById<ImageView>(R.id.iv_cameta_gril).isSelected = false
        // The selected flag records whether the grid is shown; the icon and visibility are set
        // from the old state before the flag is flipped.
        findViewById<ImageView>(R.id.iv_cameta_gril).setOnClickListener {
            if (findViewById<ImageView>(R.id.iv_cameta_gril).isSelected) {
                findViewById<ImageView>(R.id.iv_cameta_gril)
                    .setImageResource(R.mipmap.ic_camera_gril_close)
                findViewById<ZMGridView>(R.id.gridview).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.ic_camera_grid)
                findViewById<ZMGridView>(R.id.gridview).visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.iv_cameta_gril).isSelected =
                !findViewById<ImageView>(R.id.iv_cameta_gril).isSelected
        }
        // Any mode other than OFF turns flash off, and OFF turns it on. The value is applied to
        // the live capture and kept for later rebuilds.
        findViewById<ImageView>(R.id.iv_cameta_light).setOnClickListener {
            if (flashMode != ImageCapture.FLASH_MODE_OFF) {

                flashMode = ImageCapture.FLASH_MODE_OFF
            } else {
                flashMode = ImageCapture.FLASH_MODE_ON
            }
            imageCapture?.flashMode = flashMode
        }
        // Switch taps go through showCommonTipDialog so taken photos are only discarded after
        // confirmation.
        findViewById<TextView>(R.id.rb_take_single).setOnClickListener {
            showCommonTipDialog(1, 0)
        }
        findViewById<RadioButton>(R.id.rb_take_more).setOnClickListener {
            showCommonTipDialog(2, 0)
        }
        // The normal album button asks for storage permission first; the card-mode button below
        // opens the album directly and also passes cardType.
        ZMRxUtils.doubleClick(findViewById<TextView>(R.id.album_button), object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestStoragePermission()
            }
        })
        ZMRxUtils.doubleClick(findViewById<TextView>(R.id.album_button_one), object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                startActivityForResult(
                    Intent(
                        this@ZMCameraNewActivity,
                        ZMPhotoAlbumActivity::class.java
                    ).putExtra("isagin", isagin)
                        .putExtra("cardType", cardType)
                        .putExtra("contentType", contentType)
                        .putExtra("isSelectorqNumber", isSelectorqNumber), 700
                )
            }
        })

        // Ends a multi-shot session with the photos collected so far.
        ZMRxUtils.doubleClick(findViewById<TextView>(R.id.tv_more_next), object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toPreview(null)
            }
        })

        // Asks before discarding photos and returning to the card list (type 3).
        ZMRxUtils.doubleClick(findViewById<TextView>(R.id.tv_card_back), object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                showCommonTipDialog(3, 0)
            }
        })


        // Checks camera permission on every tap. When a request is needed, a grant only starts the
        // camera, so the user taps again to shoot.
        ZMRxUtils.doubleClick(findViewById<ImageView>(R.id.take_photo_button), object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                if (ContextCompat.checkSelfPermission(
                        this@ZMCameraNewActivity,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    takePhoto()
                }else{
                    checkAndRequestPermission()
                }
            }
        })


        // Active only when isagin is 0, since otherwise the caller fixes the card type. It
        // highlights the item, stores its type, resets the session so the overlay follows the new
        // type, and shows the shutter row and back button.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_card_bg && isagin == 0) {
                mAdapter.updateItem(position)
                cardType = mAdapter.data[position].type!!
                aginOld(false)
                findViewById<LinearLayout>(R.id.ly_camera).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_card_back).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Request 799 re-requests the camera permission. Request 700 with result 701 carries album
     * photos, which go back to the caller as 601 when isagin is non-zero and to preview otherwise.
     * Result 999 from any request opens the save screen for tabs 0 and 1, or just finishes for
     * tabs 2 to 5. Result 599 finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {

            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 799) {
                checkAndRequestPermission()
            }

            if (requestCode == 700 && resultCode == 701) {
                if (data != null) {
                    val files = data.getParcelableExtra<Photo>("photos")!!

                    if (isagin != 0) {
                        val intent = Intent()
                        intent.putExtra("photos", files)
                        setResult(601, intent)
                        finish()
                    } else {
                        // Preview is launched before the reset; the album photos come from the
                        // result, not from photos.
                        startActivityForResult(
                            Intent(
                                this,
                                ZMPhotoPreviewActivity::class.java
                            ).putExtra("photos", files)
                                .putExtra("contentType", contentType)
                                .putExtra("cardType", cardType), 998
                        )
                        aginOld(false)

                    }
                }
            }


            // Checked whatever the request code was.
            if (resultCode == 999) {
                if (contentType == 0) {
                    if (data != null) {
                        val files = data.getParcelableExtra<Photo>("photos")!!
                        startActivity(
                            Intent(this, ZMScanSaveActivity::class.java).putExtra(
                                "photos",
                                files
                            ).putExtra("contentType", contentType)
                        )
                        finish()
                    }
                } else if (contentType == 1) {
                    if (data != null) {
                        val files = data.getParcelableExtra<Photo>("photos")!!
                        // Card mode also passes the card type to the save screen.
                        startActivity(
                            Intent(this, ZMScanSaveActivity::class.java).putExtra(
                                "photos",
                                files
                            ).putExtra("contentType", contentType)
                                .putExtra("cardType", cardType)
                        )
                        finish()
                    }
                } else if (contentType == 2 || contentType == 3 || contentType == 4 || contentType == 5) {
                    finish()
                }
            }
            if (resultCode == 599) {
                finish()
            }
        } catch (e: Exception) {

        }
    }

    override fun initData() {
    }

    /**
     * Back goes through dialog type 4: it finishes at once with no photos and asks first
     * otherwise.
     */
    override fun onBackPressed() {
        showCommonTipDialog(4, 0)
    }

    /**
     * Releases the analyzer executor and both listeners registered by this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        orientationEventListener.disable()
    }

    /**
     * Unbinds only when a provider exists, and marks the pause so onResume knows to rebind.
     */
    override fun onPause() {
        super.onPause()
        cameraProvider?.let {
            isPauese = true
            it.unbindAll()
        }
    }

    /**
     * Rebinds only after a pause that unbound the camera; the first start comes from initCameta or
     * a permission grant.
     */
    override fun onResume() {
        super.onResume()
        isResume = true
        if (isPauese) {
            isPauese = false
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startCamera()
            }
        }
    }

    override fun setLayoutId(): Int = R.layout.duod_activity_camera_new

    /**
     * Obtains the view model through Koin.
     */
    override fun initVM(): ZMCameraViewModel {
        return getViewModel(ZMCameraViewModel::class)
    }

    /**
     * functions updates re-run showFunciton for the current contentType. cardTypes fills the card
     * list: with isagin 0 it takes the first card type and shows the intro dialog, otherwise it
     * highlights the caller's card type and shows its overlay without the back button.
     */
    override fun startObserve() {
        mViewModel.apply {
            functions.observe(this@ZMCameraNewActivity) {
                showFunciton(contentType)
            }

            cardTypes.observe(this@ZMCameraNewActivity){

                it?.run {
                    findViewById<RecyclerView>(R.id.ry_child_function).adapter = mAdapter
                    mAdapter.setNewInstance(it.toMutableList())
                    if (isagin == 0) {
                        val cardType = mAdapter.data[0].type!!
                        showTakeCardTipDialog(cardType)
                    }else{
                        cardType?.let {
                            // The index is fixed per label rather than looked up in the delivered
                            // list; an unknown label highlights index 0.
                            val cartId: Int = when (it) {
                                "银行卡" -> {
                                    0
                                }

                                "身份证" -> {
                                    1
                                }

                                "户口本" -> {
                                    2
                                }

                                "户口本(双拼)" -> {
                                    3
                                }

                                "护照" -> {
                                    4
                                }

                                "驾驶证" -> {
                                    5
                                }

                                "行驶证" -> {
                                    6
                                }

                                "卡证" -> {
                                    7
                                }

                                "卡证(双拼)" -> {
                                    8
                                }

                                else -> {
                                    0
                                }
                            }
                            mAdapter.updateItem(cartId)
                            showCardMarket(it, false)
                        }
                    }
                }
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with disable() in onDestroy.
        orientationEventListener.enable()
    }

    override fun onStop() {
        super.onStop()
        isResume = false
    }



    /**
     * Inflates the tab layout with no parent, sets the label text, records the label in tabNames
     * and returns the root view.
     */
    @SuppressLint("MissingInflatedId")
    fun getTabView(text: String): View {
        val layout = LayoutInflater.from(this).inflate(R.layout.duod_layout_custom_tab, null)
        val tabText = layout.findViewById<View>(R.id.tv_tab_name) as TextView
        tabNames.add(tabText)
        tabText.text = text
        return layout
    }

}

/*
 * Takes or picks a photo for translation and opens the translation screen with the chosen language
 * pair. The camera binds after permission is granted, and imageCapture stays null until then, so
 * earlier taps do nothing. from and to hold language codes, and fromTxt and toTxt hold their
 * display text. toPreview sends all four along with the photo path.
 */
package com.yk.scan.desktops.ui.translate

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.ImageCapture
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yk.scan.desktops.R
import com.yk.scan.desktops.ext.startBackCamera
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.util.FileUtilZM
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import java.util.concurrent.Executors

class ZMCameraTranslateActivity : BaseZMActivity() {
    var translationDialog: ZMTranslationDialog? = null
    /**
     * Defaults to detecting the source language automatically and translating into English.
     */
    var from = "auto"
    var to = "en"
    var fromTxt = "自动检测"
    var toTxt = "英语"
    private var imageCapture: ImageCapture? = null
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    private var lightStatus by LightStatusProperty(0, 0, this)

    override fun setLayoutId(): Int = R.layout.duod_activity_camera_translate

    override fun initView(savedInstanceState: Bundle?) {
        ZMStatusBarUtil.setPaddingSmart(this, findViewById(R.id.ly_top_title))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_cameta_light).setOnClickListener {
            lightStatus = if (lightStatus == 1) 0 else 1
            imageCapture?.flashMode = if (lightStatus == 1) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF
        }
        ZMRxUtils.doubleClick(findViewById(R.id.ly_translation), CameraLanguageClick(this))
        ZMRxUtils.doubleClick(findViewById<TextView>(R.id.album_button), object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                // The album result comes back through onActivityResult below.
                startActivityForResult(Intent(this@ZMCameraTranslateActivity, ZMPhotoAlbumActivity::class.java), 700)
            }
        })
        ZMRxUtils.doubleClick(findViewById<ImageView>(R.id.take_photo_button), object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                val file = FileUtilZM.getSaveFile(this@ZMCameraTranslateActivity, "${System.currentTimeMillis()}.png")
                // The file is named by the current milliseconds, and TakePictureCallback receives
                // it together with this activity.
                imageCapture?.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), cameraExecutor,
                    TakePictureCallback(this@ZMCameraTranslateActivity, file))
            }
        })
        RxPermissions(this).requestEach(Manifest.permission.CAMERA).subscribe { if (it.granted) startBackCamera(R.id.camera_view, cameraExecutor, FrameReleaseAnalyzer) { c -> imageCapture = c } }
    }

    fun toPreview(path: String) {
        startActivityForResult(Intent(this, ZMTranslationActivity::class.java).putExtra("photos", path).putExtra("from", from)
            .putExtra("to", to).putExtra("fromTxt", fromTxt).putExtra("toTxt", toTxt), 995)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks use the result code, not the request code. 701 with a "photos" extra opens
        // the preview, 996 closes this screen, and anything else is ignored.
        if (resultCode == 701) data?.getStringExtra("photos")?.let { toPreview(it) }
        if (resultCode == 996) finish()
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shuts down the executor that capture callbacks and frame analysis share.
        cameraExecutor.shutdown()
    }
}

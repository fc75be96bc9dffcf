/*
 * Takes a photo with the back camera and hands its path to the effect screen for the current
 * contentType. The camera starts only after permission is granted. imageCapture is set when it
 * binds, so flash toggles and shutter taps before then do nothing. Capture runs on a single-thread
 * executor that is shut down with the activity.
 */
package com.yk.scan.desktops.ui.huoshan.camera

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.camera.core.ImageCapture
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yk.scan.desktops.R
import com.yk.scan.desktops.ext.startBackCamera
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.util.FileUtilZM
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import java.util.concurrent.Executors

class ZMTakeCamBaseActivity : BaseZMActivity() {
    var savedUri: Uri? = null
    private var contentType = 11
    private var imageCapture: ImageCapture? = null
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    private var isLightSatus by LightStatusProperty(0, 0, this)

    override fun setLayoutId(): Int = R.layout.qt_activity_take_cam

    override fun initView(savedInstanceState: Bundle?) {
        ZMStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_setting_take_camera))
        contentType = intent.getIntExtra("contentType", 11)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_light).setOnClickListener {
            // Flips between 1 and 0. The flash mode affects later captures only.
            isLightSatus = if (isLightSatus == 1) 0 else 1
            imageCapture?.flashMode = if (isLightSatus == 1) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF
        }
        ZMRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_take_picture), object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                // Each shot goes to a new file named by the current milliseconds.
                val file = FileUtilZM.getSaveFile(this@ZMTakeCamBaseActivity, "${System.currentTimeMillis()}.png")
                imageCapture?.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), cameraExecutor,
                    TakePictureCallback(this@ZMTakeCamBaseActivity, file))
            }
        })
        RxPermissions(this).requestEach(Manifest.permission.CAMERA).subscribe { if (it.granted) startBackCamera(R.id.previewView, cameraExecutor, FrameReleaseAnalyzer) { c -> imageCapture = c } }
    }

    fun saveImage(uri: Uri?) {
        // Passes the URI's path, or null when there is no URI, then finishes so this screen leaves
        // the back stack.
        ZMSelectPictureBaseVMActivity.toEffect(this, contentType, uri?.path)
        finish()
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the executor that capture callbacks and frame analysis run on.
        cameraExecutor.shutdown()
    }
}

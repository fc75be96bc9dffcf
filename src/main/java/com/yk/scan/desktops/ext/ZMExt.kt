/*
 * Holds view, file, bitmap, text and CameraX helpers. Click throttling uses one timestamp shared
 * by the whole process. The file and bitmap helpers report failure through a return value (-1,
 * false, 0 or null) instead of throwing. startBackCamera binds preview, capture and analysis once
 * the camera provider is ready.
 */
package com.yk.scan.desktops.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.Executor

/**
 * This timestamp is shared by every view, so a tap on one view within 500 ms of an accepted tap on
 * another is also refused.
 */
private var lastClickTime = 0L

fun View.clickEnable(): Boolean {
    val now = System.currentTimeMillis()
    // For example, if the last accepted tap was at 1000 ms, a tap at 1400 returns false and keeps
    // the timestamp, while a tap at 1501 returns true and stores 1501.
    val enable = now - lastClickTime > 500
    if (enable) lastClickTime = now
    return enable
}

fun View.click(block: (View) -> Unit) {
    setOnClickListener(object : OnLazyClickListener {
        override fun onLazyClick(v: View) = block(v)
    })
}

fun View.showSoftInput() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, 0)
}

fun copySdcardFile(fromFile: String?, toFile: String): Int = try {
    // use closes both streams even if the copy throws. A null or missing source throws and gives
    // -1.
    FileInputStream(fromFile).use { input -> FileOutputStream(toFile).use { input.copyTo(it) } }
    0
} catch (ex: Exception) {
    -1
}

fun Bitmap.saveBitmap(file: File): Boolean = try {
    // PNG is lossless, so quality 100 has no effect. The result is compress's own success flag.
    FileOutputStream(file).use { compress(Bitmap.CompressFormat.PNG, 100, it) }
} catch (e: Exception) {
    false
}

fun readPictureDegree(path: String): Int = try {
    when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
} catch (e: Exception) {
    0
}

fun rotateBitmap(bitmap: Bitmap?, degree: Int): Bitmap? = bitmap?.let { rotaingImageView(degree, it) }

fun rotaingImageView(angle: Int, bitmap: Bitmap): Bitmap? {
    val matrix = Matrix()
    matrix.postRotate(angle.toFloat())
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

fun drawTextToBitmap(context: Context, bitmap: Bitmap, text: String): Bitmap? {
    // Draws on a mutable ARGB_8888 copy and leaves the input untouched. Returns null when the copy
    // cannot be made.
    val result = bitmap.copy(Bitmap.Config.ARGB_8888, true) ?: return null
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = Color.argb(128, 128, 128, 128)
    // The text size is 20 scaled by screen density, for example 60 px at density 3. The text
    // starts a quarter of the way across, with its baseline halfway down.
    paint.textSize = 20 * context.resources.displayMetrics.density
    Canvas(result).drawText(text, result.width / 4f, result.height / 2f, paint)
    return result
}

fun getPinYin(text: String?): String {
    val format = HanyuPinyinOutputFormat()
    format.toneType = HanyuPinyinToneType.WITHOUT_TONE
    val sb = StringBuilder()
    text?.forEach { c ->
        val py = try {
            PinyinHelper.toHanyuPinyinStringArray(c, format)
        } catch (e: Exception) {
            null
        }
        // Takes the first toneless reading of each character. A character with no reading, or one
        // that throws, is kept as it is, and a null text gives an empty string.
        sb.append(py?.firstOrNull() ?: c.toString())
    }
    return sb.toString()
}

fun AppCompatActivity.startBackCamera(previewId: Int, executor: Executor, analyzer: ImageAnalysis.Analyzer, onCapture: (ImageCapture) -> Unit) {
    val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
    cameraProviderFuture.addListener({
        val preview = Preview.Builder().build()
        // onCapture receives the capture use case before binding, so the caller can keep it for
        // takePicture.
        val imageCapture = ImageCapture.Builder().build().also(onCapture)
        val imageAnalysis = ImageAnalysis.Builder().build()
        imageAnalysis.setAnalyzer(executor, analyzer)
        // Unbinding first lets a repeated call rebind without clashing with earlier use cases.
        // get() does not block here, because the listener runs after the future completes.
        cameraProviderFuture.get().unbindAll()
        cameraProviderFuture.get().bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture, imageAnalysis)
        preview.setSurfaceProvider(findViewById<PreviewView>(previewId).surfaceProvider)
    }, ContextCompat.getMainExecutor(this))
}

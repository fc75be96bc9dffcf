// Replaces the Baidu OCR UI's CropView (com.baidu.ocr.ui.crop): shows a picture fitted in the view, crops the part under a frame
package com.baidu.ocr.ui.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Unlike the Baidu OCR UI CropView, this stub has no touch handling, so the picture cannot be
 * zoomed or moved and always stays fitted and centred.
 */
class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var bitmap: Bitmap? = null

    fun setFilePath(path: String?) {
        bitmap = path?.let {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(it, options)
            options.inSampleSize = maxOf(1, maxOf(options.outWidth, options.outHeight) / 2048)
            options.inJustDecodeBounds = false
            BitmapFactory.decodeFile(it, options)
        }
        invalidate()
    }

    fun crop(frame: Rect): Bitmap? {
        val picture = bitmap ?: return null
        val region = RectF(frame)
        Matrix().apply { fitMatrix(picture).invert(this) }.mapRect(region)
        val area = Rect()
        region.round(area)
        if (!area.intersect(0, 0, picture.width, picture.height)) return null
        return Bitmap.createBitmap(picture, area.left, area.top, area.width(), area.height())
    }

    private fun fitMatrix(picture: Bitmap) = Matrix().apply {
        setRectToRect(
            RectF(0f, 0f, picture.width.toFloat(), picture.height.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER
        )
    }

    override fun onDraw(canvas: Canvas) {
        bitmap?.let { canvas.drawBitmap(it, fitMatrix(it), null) }
    }
}

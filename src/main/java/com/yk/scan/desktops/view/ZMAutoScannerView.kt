/*
 * Scan animation: a line moves down 10 px per frame and wraps back to the top, with the set text
 * drawn in the middle.
 */
package com.yk.scan.desktops.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ZMAutoScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#3B7CFF")
        strokeWidth = 6f
        textSize = 40f
        textAlign = Paint.Align.CENTER
    }
    private var text = ""
    private var lineY = 0f

    fun setText(text: String) {
        this.text = text
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // onDraw schedules the next frame after 20 ms, so the line moves about 500 px per second.
        // Once lineY reaches the view height, it wraps to 0.
        lineY = if (lineY >= height) 0f else lineY + 10f
        canvas.drawLine(0f, lineY, width.toFloat(), lineY, paint)
        // The y value is the text baseline, so the text sits slightly above the vertical center.
        canvas.drawText(text, width / 2f, height / 2f, paint)
        postInvalidateDelayed(20)
    }
}

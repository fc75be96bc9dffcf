/*
 * Draws a 3x3 guide grid: every constructor sets up one thin stroke paint, and onDraw uses it for
 * two horizontal and two vertical lines at one and two thirds of the view's size.
 */
package com.yk.scan.desktops.ui.translate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.yk.scan.desktops.R

class ZMGridView : View {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    var paint: Paint? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Called by every constructor, so paint is set before onDraw dereferences it with !!.
     */
    private fun initView(mContext: Context) {
        paint = Paint()
        paint?.isAntiAlias = true
        paint?.style = Paint.Style.STROKE
        paint?.strokeWidth = 1F
        paint?.color = mContext.resources.getColor(R.color.color_c5c5c5)
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val height = height
        val width = width

        // i is 1 then 2, so on a 300-pixel-tall view the horizontal lines land at y = 100 and 200.
        for (i in 1..2) {
            //画横线
            var startX = 0F
            var startY = i / 3F * height

            var stopX = width * 1.0F
            var stopY = i / 3F * height
            canvas?.drawLine(startX, startY, stopX, stopY, paint!!)


            // Then a vertical line at the same fraction of the width.
            startX = width * (i / 3F)
            startY = 0F

            stopX = width * (i / 3F)
            stopY = height * 1.0F

            canvas?.drawLine(startX, startY, stopX, stopY, paint!!)

        }

    }

}

/*
 * A three-row picker built on ScrollView. setItems fills a vertical LinearLayout with one
 * fixed-height TextView per ZMTranslationBean, and onMeasure forces the view to exactly three
 * rows. onScrollChanged maps the scroll offset to the row in the middle slot; when that row
 * changes, refresh recolours the rows and the listener gets the new index and content. On finger
 * lift the view snaps so the selected row sits in the middle.
 */
package com.yk.scan.desktops.ui.translate

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

class ZMWheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    var selectedTextColor = Color.BLACK
    private var items: List<ZMTranslationBean> = emptyList()
    private val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val itemHeight = (40 * resources.displayMetrics.density).toInt()
    /**
     * Index into items of the highlighted middle row; setItems does not reset it.
     */
    private var selectedIndex = 1
    private var listener: OnWheelViewListener? = null

    init {
        isVerticalScrollBarEnabled = false
        addView(container)
    }

    fun setItems(items: List<ZMTranslationBean>) {
        this.items = items
        container.removeAllViews()
        for (item in items) {
            val tv = TextView(context)
            tv.text = item.content
            tv.gravity = Gravity.CENTER
            tv.textSize = 16f
            container.addView(tv, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight))
        }
        refresh()
    }

    fun setOnWheelViewListener(listener: OnWheelViewListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * 3, MeasureSpec.EXACTLY))
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Index of the row whose centre is in the middle slot: with itemHeight 80, t = 100 gives
        // (100 + 40) / 80 + 1 = 2.
        val index = (t + itemHeight / 2) / itemHeight + 1
        // Index 0 is never reached for non-negative t, and this bound keeps scrolling from ever
        // selecting the last entry.
        if (index != selectedIndex && index < items.size - 1) {
            selectedIndex = index
            refresh()
            listener?.onSelected(index, items[index].content)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val result = super.onTouchEvent(ev)
        // Scrolling the top to (selectedIndex - 1) rows puts the selected row in the middle slot;
        // posting runs it after this event is handled.
        if (ev.action == MotionEvent.ACTION_UP) post { smoothScrollTo(0, (selectedIndex - 1) * itemHeight) }
        return result
    }

    /**
     * The cast relies on setItems adding only TextViews to the container.
     */
    private fun refresh() {
        for (i in 0 until container.childCount) {
            (container.getChildAt(i) as TextView).setTextColor(if (i == selectedIndex) selectedTextColor else Color.GRAY)
        }
    }

    open class OnWheelViewListener {
        open fun onSelected(selectedIndex: Int, content: String?) {}
    }
}

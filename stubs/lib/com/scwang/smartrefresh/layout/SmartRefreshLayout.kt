// Replaces SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): pull the content down past a threshold to refresh
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {
    private val threshold = 64 * resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var refreshing = false
    private var listener: OnRefreshListener? = null

    /**
     * The flag is ignored, and this stub has no pull-up loading at all, whereas SmartRefreshLayout
     * turns load more on or off with it.
     */
    fun setEnableLoadMore(enabled: Boolean) = this

    fun setOnRefreshListener(listener: OnRefreshListener) = apply { this.listener = listener }

    fun finishRefresh() = apply {
        refreshing = false
        getChildAt(0)?.animate()?.translationY(0f)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downY = ev.y
        return !refreshing && ev.actionMasked == MotionEvent.ACTION_MOVE && ev.y - downY > touchSlop &&
                getChildAt(0)?.canScrollVertically(-1) == false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val content = getChildAt(0) ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> content.translationY = maxOf(0f, (event.y - downY) / 2)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (content.translationY >= threshold) {
                refreshing = true
                content.animate().translationY(threshold)
                listener?.onRefresh(this)
            } else {
                content.animate().translationY(0f)
            }
        }
        return true
    }
}

/*
 * Makes room under a translucent status bar, using the platform's status_bar_height dimension, or
 * 0 when it is not found.
 */
package com.yk.scan.desktops.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

object ZMStatusBarUtil {
    private fun height(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun setPaddingSmart(context: Context, view: View?) {
        view ?: return
        val h = height(context)
        val lp = view.layoutParams
        // A fixed height grows by the bar height so the content below the added padding keeps its
        // size. For example, a 150 px bar under a 72 px status bar becomes 222 px with 72 px more
        // top padding. Match and wrap heights are negative and stay unchanged. Each call adds the
        // height again.
        if (lp != null && lp.height > 0) lp.height += h
        view.setPadding(view.paddingLeft, view.paddingTop + h, view.paddingRight, view.paddingBottom)
    }

    fun setMargin(context: Context, view: View?) {
        (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin += height(context)
            view.layoutParams = it
        }
    }

    fun darkMode(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        // Setting the light-status-bar flag gives dark status icons; clearing it brings back light
        // icons.
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

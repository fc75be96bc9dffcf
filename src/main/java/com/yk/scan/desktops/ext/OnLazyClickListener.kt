/*
 * Sends clicks to onLazyClick only when the view is non-null and v.clickEnable() returns true.
 */
package com.yk.scan.desktops.ext

import android.view.View

interface OnLazyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (v != null && v.clickEnable()) {
            onLazyClick(v)
        }
    }
    fun onLazyClick(v: View)
}

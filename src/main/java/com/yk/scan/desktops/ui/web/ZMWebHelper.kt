package com.yk.scan.desktops.ui.web

import android.content.Context
import android.content.Intent
import com.yk.scan.desktops.util.MmkvUtil

object ZMWebHelper {

    /** Opens the page whose URL is stored under [key]. */
    fun showWeb(context: Context, key: String, title: String, type: Int) {
        context.startActivity(
            Intent(context, ZMWebActivity::class.java).putExtra("url", MmkvUtil.getString(key))
                .putExtra("title", title)
        )
    }
}

/*
 * Returns one fixed text color, the same for any context.
 */
package com.yk.scan.desktops.util

import android.content.Context
import android.graphics.Color

object ZMStyleUtils {
    fun getTextColor(context: Context): Int = Color.parseColor("#449CF5")
}

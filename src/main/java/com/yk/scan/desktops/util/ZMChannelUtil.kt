/*
 * Reads the UMENG_CHANNEL manifest meta-data as text. It gives "" when that entry or the meta-data
 * bundle is missing, or when the lookup throws.
 */
package com.yk.scan.desktops.util

import android.content.Context
import android.content.pm.PackageManager

object ZMChannelUtil {
    fun getChannel(context: Context): String = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
    } catch (e: Exception) {
        ""
    }
}

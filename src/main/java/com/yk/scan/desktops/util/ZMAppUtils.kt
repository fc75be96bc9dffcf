/*
 * Gives the app's installed version name, or "" when it is absent or the lookup throws.
 */
package com.yk.scan.desktops.util

import com.yk.scan.desktops.app.ZMMyApplication

object ZMAppUtils {
    fun getAppVersionName(): String = try {
        ZMMyApplication.CONTEXT.packageManager.getPackageInfo(ZMMyApplication.CONTEXT.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}

/*
 * Checks runtime permissions and opens this app's system settings page, where the user can grant
 * denied ones.
 */
package com.yk.scan.desktops.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat

object ZMPermissionUtil {
    /**
     * Every permission must be granted; an empty array gives true.
     */
    fun isGran(permissions: Array<String>, activity: Activity): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }

    fun GoToSetting(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        )
    }
}

/*
 * True only when the active network reports connected; having no active network gives false.
 */
package com.yk.scan.desktops.util

import android.content.Context
import android.net.ConnectivityManager

@Suppress("DEPRECATION")
fun Context.isInternetAvailable(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

/*
 * Gives today's date as year-month-day in the device's time zone.
 */
package com.yk.scan.desktops.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ZMCalendarUtil {
    fun getCurrentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
}

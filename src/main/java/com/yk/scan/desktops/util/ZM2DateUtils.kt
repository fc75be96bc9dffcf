/*
 * Formats times in the default time zone. convertMsToDate1 gives fourteen digits, year down to
 * second, with no separators. The file helper gives the time to the minute.
 */
package com.yk.scan.desktops.util

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ZM2DateUtils {
    fun convertMsToDate1(ms: Long): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date(ms))

    fun getFileLastModifiedTime(file: File): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(file.lastModified()))
}

/*
 * Compares dotted version strings numerically, one part at a time.
 */
package com.yk.scan.desktops.util

object ZMAppSizeUtils {
    /** true when [newVersion] is higher than [oldVersion] (dot-separated numbers) */
    fun isUpdata(oldVersion: String, newVersion: String): Boolean {
        val o = oldVersion.split(".")
        val n = newVersion.split(".")
        for (i in 0 until maxOf(o.size, n.size)) {
            val a = o.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val b = n.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            // The first part that differs decides. Missing or non-numeric parts count as 0, so
            // "1.2" against "1.10" gives true and "1.0" against "1" gives false.
            if (a != b) return b > a
        }
        return false
    }
}

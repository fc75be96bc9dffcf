/*
 * Holds one optional title string, null by default, with value equality.
 */
package com.yk.scan.desktops.bean

data class TodayHistory(var title: String? = null)

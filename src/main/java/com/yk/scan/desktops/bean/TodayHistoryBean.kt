/*
 * Holds a status code, a message and an optional result list that starts null.
 */
package com.yk.scan.desktops.bean

data class TodayHistoryBean(
    val msg: String,
    var result: List<TodayHistory>? = null,
    val status: Int,
)

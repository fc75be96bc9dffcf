/*
 * Data holder of nine nullable fields: id, name, two time strings, four Float levels, and content.
 */
package com.yk.scan.desktops.bean

data class ZMStarBean(
    var isId: Int?,
    var name: String?,
    var time: String?,
    var timeJ: String?,
    var sunLevel: Float?,
    var moeyLevel: Float?,
    var loveLevel: Float?,
    var workLevel: Float?,
    var content: String?
)

/*
 * Serializable rectangle bounds; only top and height are var and can be reassigned.
 */
package com.yk.scan.desktops.bean

import java.io.Serializable

@Suppress("PropertyName", "KotlinConstantConditions")
data class LocationResponse(
    var top: Int,
    val left: Int,
    val width: Int,
    var height: Int
) : Serializable

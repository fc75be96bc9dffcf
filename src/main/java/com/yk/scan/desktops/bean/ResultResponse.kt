/*
 * Serializable holder of eleven nullable strings, among them name, origin, color, sugar and grape
 * fields, plus a description.
 */
package com.yk.scan.desktops.bean

import java.io.Serializable

data class ResultResponse(
    var wineNameCn: String? = null,
    var countryCn: String? = null,
    var regionCn: String? = null,
    var subRegionCn: String? = null,
    var wineryCn: String? = null,
    var classifyByColor: String? = null,
    var classifyBySugar: String? = null,
    var color: String? = null,
    var grapeCn: String? = null,
    var tasteTemperature: String? = null,
    var description: String? = null
) : Serializable

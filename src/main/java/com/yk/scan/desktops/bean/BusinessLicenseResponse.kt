/*
 * Serializable response holder; log_id and words_result default to null, while words_result_num
 * and direction must be supplied.
 */
package com.yk.scan.desktops.bean

import java.io.Serializable

@Suppress("KotlinConstantConditions", "PropertyName")
data class BusinessLicenseResponse(
    var log_id: String? = null,
    val words_result_num: Int,
    val direction: Int,
    var words_result: ResultsResponse? = null
) : Serializable

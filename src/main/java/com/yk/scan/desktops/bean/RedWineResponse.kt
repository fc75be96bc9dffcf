/*
 * Serializable response with optional log_id and ResultResponse, both null by default.
 */
package com.yk.scan.desktops.bean

import java.io.Serializable

@Suppress("KotlinConstantConditions", "PropertyName")
data class RedWineResponse(
    var log_id: String? = null,
    var result: ResultResponse? = null
) : Serializable

/*
 * Wraps a backend response. apiData returns data for code 200, which may still be null, and throws
 * ZMApiException otherwise.
 */
package com.yk.scan.desktops.apizm

data class ZMApiResult<T>(
    val code: Int,
    val message: String,
    var data: T?
) {
    fun apiData(): T? = when (code) {
        200 -> data
        else -> throw ZMApiException(code, message)
    }
}

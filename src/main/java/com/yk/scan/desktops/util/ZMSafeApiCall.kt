/*
 * Turns any Exception thrown by the call into ZMResultData.Error.
 */
package com.yk.scan.desktops.util

import com.yk.scan.desktops.bean.base.ZMResultData

suspend fun <T> safeApiCall(call: suspend () -> ZMResultData<T>): ZMResultData<T> = try {
    call()
} catch (e: Exception) {
    ZMResultData.Error(e)
}

/*
 * Sealed outcome: Success holds nullable data, while Error and ErrorMessage use Nothing so they
 * fit any ZMResultData<T>.
 */
package com.yk.scan.desktops.bean.base

sealed class ZMResultData<out T> {
    data class Success<out T>(val data: T?) : ZMResultData<T>()
    data class Error(val exception: Exception) : ZMResultData<Nothing>()
    data class ErrorMessage(val message: String) : ZMResultData<Nothing>()
}

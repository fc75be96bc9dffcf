// Replaces the Baidu OCR SDK's OnResultListener (com.baidu.ocr.sdk)
package com.baidu.ocr.sdk

import com.baidu.ocr.sdk.exception.OCRError

interface OnResultListener<T> {
    fun onResult(result: T)

    fun onError(error: OCRError)
}

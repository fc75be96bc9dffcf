// Replaces the Baidu OCR SDK's OCRError (com.baidu.ocr.sdk.exception)
package com.baidu.ocr.sdk.exception

class OCRError(val errorCode: Int, message: String?, cause: Throwable? = null) : Exception(message, cause)

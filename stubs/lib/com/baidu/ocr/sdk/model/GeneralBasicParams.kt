// Replaces the Baidu OCR SDK's GeneralBasicParams (com.baidu.ocr.sdk.model)
package com.baidu.ocr.sdk.model

class GeneralBasicParams : OcrRequestParams() {
    fun setDetectDirection(detectDirection: Boolean) {
        params["detect_direction"] = detectDirection.toString()
    }
}

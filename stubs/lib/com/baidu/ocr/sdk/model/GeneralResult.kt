// Replaces the Baidu OCR SDK's GeneralResult (com.baidu.ocr.sdk.model)
package com.baidu.ocr.sdk.model

class GeneralResult(val jsonRes: String)

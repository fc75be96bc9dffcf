// Replaces the Baidu OCR SDK's OcrResponseResult (com.baidu.ocr.sdk.model)
package com.baidu.ocr.sdk.model

class OcrResponseResult(val jsonRes: String)

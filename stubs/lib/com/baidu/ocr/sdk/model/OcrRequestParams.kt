// Replaces the Baidu OCR SDK's OcrRequestParams (com.baidu.ocr.sdk.model)
package com.baidu.ocr.sdk.model

import java.io.File

open class OcrRequestParams {
    internal val params = HashMap<String, String>()
    internal var file: File? = null

    fun setImageFile(imageFile: File) {
        file = imageFile
    }
}

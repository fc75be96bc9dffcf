// Replaces the Baidu OCR SDK's AccessToken (com.baidu.ocr.sdk.model)
package com.baidu.ocr.sdk.model

class AccessToken(val accessToken: String)

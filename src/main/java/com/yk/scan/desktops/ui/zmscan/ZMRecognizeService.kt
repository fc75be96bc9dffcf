/*
 * Runs Baidu OCR on an image file and passes the outcome to a ServiceListener as one string. The
 * success JSON and the error message both arrive through the same onResult, so the listener has to
 * tell them apart by their text.
 */
package com.yk.scan.desktops.ui.zmscan

import android.content.Context
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import com.baidu.ocr.sdk.model.OcrRequestParams
import com.baidu.ocr.sdk.model.OcrResponseResult
import java.io.File

object ZMRecognizeService {

    fun recGeneralBasic(ctx: Context, filePath: String, listener: ServiceListener) {
        val param = GeneralBasicParams()
        // Asks the service to detect the image orientation as well.
        param.setDetectDirection(true)
        param.setImageFile(File(filePath))
        OCR.getInstance(ctx).recognizeGeneralBasic(param, object : OnResultListener<GeneralResult> {
            override fun onResult(result: GeneralResult) {
                listener.onResult(result.jsonRes)
            }

            override fun onError(error: OCRError) {
                listener.onResult(error.message)
            }
        })
    }

    fun recExampleDoc(ctx: Context, filePath: String, listener: ServiceListener) {
        val param = OcrRequestParams()
        param.setImageFile(File(filePath))
        OCR.getInstance(ctx).recoginzeExampleDoc(param, object : OnResultListener<OcrResponseResult> {
            override fun onResult(result: OcrResponseResult) {
                listener.onResult(result.jsonRes)
            }

            override fun onError(error: OCRError) {
                listener.onResult(error.message)
            }
        })
    }

    interface ServiceListener {
        fun onResult(result: String?)
    }
}

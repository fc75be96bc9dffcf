// Replaces the Baidu OCR SDK (com.baidu.ocr.sdk.OCR): token and recognition requests to Baidu AIP, or to the `zm.server` host
package com.baidu.ocr.sdk

import android.content.Context
import android.util.Base64
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import com.baidu.ocr.sdk.model.OcrRequestParams
import com.baidu.ocr.sdk.model.OcrResponseResult
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class OCR private constructor() {
    /**
     * The token is kept only in memory for the life of the process and is never checked for
     * expiry, whereas the Baidu SDK also stores the token and checks whether it has expired.
     */
    private var token: String? = null

    /**
     * The context is not used in this stub, though the Baidu SDK uses it when getting and keeping
     * the token.
     */
    fun initAccessTokenWithAkSk(listener: OnResultListener<AccessToken>, context: Context?, ak: String?, sk: String?) =
        post("oauth/2.0/token", "grant_type=client_credentials&client_id=${encode(ak)}&client_secret=${encode(sk)}", listener) {
            val json = JSONObject(it)
            if (!json.has("access_token")) throw OCRError(283505, json.optString("error_description", it))
            AccessToken(json.getString("access_token")).also { result -> token = result.accessToken }
        }

    fun recognizeGeneralBasic(params: GeneralBasicParams, listener: OnResultListener<GeneralResult>) =
        recognize("rest/2.0/ocr/v1/general_basic", params, listener) { GeneralResult(it) }

    fun recoginzeExampleDoc(params: OcrRequestParams, listener: OnResultListener<OcrResponseResult>) =
        recognize("rest/2.0/ocr/v1/doc_analysis", params.apply { this.params["language_type"] = "CHN_ENG" }, listener) { OcrResponseResult(it) }

    private fun <T> recognize(path: String, params: OcrRequestParams, listener: OnResultListener<T>, result: (String) -> T) {
        params.params["image"] = Base64.encodeToString(params.file!!.readBytes(), Base64.NO_WRAP)
        post("$path?access_token=${encode(token)}", params.params.entries.joinToString("&") { "${it.key}=${encode(it.value)}" }, listener) {
            val json = JSONObject(it)
            if (json.has("error_code")) throw OCRError(json.getInt("error_code"), json.optString("error_msg"))
            result(it)
        }
    }

    private fun <T> post(path: String, form: String, listener: OnResultListener<T>, result: (String) -> T) = Thread {
        val answer = try {
            val connection = URL(URL(System.getProperty("zm.server") ?: "https://aip.baidubce.com"), "/$path").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(form.toByteArray()) }
            (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).use { it.readBytes().toString(Charsets.UTF_8) }
        } catch (e: IOException) {
            listener.onError(OCRError(283504, "Network error", e))
            return@Thread
        }
        val parsed = try {
            result(answer)
        } catch (e: Exception) {
            listener.onError(e as? OCRError ?: OCRError(283505, "Server illegal response $answer", e))
            return@Thread
        }
        listener.onResult(parsed)
    }.start()

    private fun encode(value: String?) = URLEncoder.encode(value ?: "", "UTF-8")

    companion object {
        private val instance = OCR()

        @JvmStatic
        fun getInstance(context: Context?) = instance
    }
}

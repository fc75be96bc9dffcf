/*
 * Runs getTranslation on the IO dispatcher. Back in the caller's context, it publishes the data on
 * Success or sets tanslationsError to true.
 */
package com.yk.scan.desktops.vm

import com.yk.scan.desktops.bean.base.ZMResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody

class TranslationBlock(
    private val viewModel: ZMCameraViewModel,
    private val accessToken: String,
    private val body: HashMap<String, RequestBody>,
    private val imagePart: MultipartBody.Part
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A thrown Exception becomes null, so it takes the same error path as a non-Success
        // result.
        val result = try {
            withContext(Dispatchers.IO) { viewModel.cameraRepository.getTranslation(accessToken, body, imagePart) }
        } catch (e: Exception) {
            null
        }
        if (result is ZMResultData.Success) {
            viewModel.translation.value = result.data
        } else {
            viewModel.tanslationsError.value = true
        }
    }
}

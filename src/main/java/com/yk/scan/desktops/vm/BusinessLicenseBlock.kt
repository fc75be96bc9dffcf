/*
 * Runs as a suspend block that fetches business-license data from the view model's camera
 * repository on the IO dispatcher, then publishes the result to businessLicenseData.
 */
package com.yk.scan.desktops.vm

import com.yk.scan.desktops.bean.base.ZMResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取企业营业执照
 */
class BusinessLicenseBlock(
    private val viewModel: ZMCameraViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result =
            withContext(Dispatchers.IO) { viewModel.cameraRepository.businessLicense(accessToken, body) }
        // Any result other than Success sets null, so a failed call replaces an earlier value
        // rather than keeping it.
        when (result) {
            is ZMResultData.Success -> {
                viewModel.businessLicenseData.value = result.data
            }

            else -> viewModel.businessLicenseData.value = null
        }
    }
}

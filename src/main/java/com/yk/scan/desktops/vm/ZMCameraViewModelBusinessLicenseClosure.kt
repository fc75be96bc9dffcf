package com.yk.scan.desktops.vm

import androidx.lifecycle.MutableLiveData

import com.yk.scan.desktops.bean.base.ZMResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取企业营业执照
 */
class ZMCameraViewModelBusinessLicenseClosure(
    private val viewModel: ZMCameraViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val invoke =
            withContext(Dispatchers.IO) { viewModel.cameraRepository.businessLicense(accessToken, body) }
        when (invoke) {
            is ZMResultData.Success -> {
                val data = invoke.data
                viewModel.businessLicenseData.value = data
            }

            else -> (viewModel.businessLicenseData as MutableLiveData<Any?>).value = null
        }
    }
}

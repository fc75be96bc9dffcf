/*
 * Loads the file with the given id from the camera repository and posts it to the view model's
 * fileBean.
 */
package com.yk.scan.desktops.vm

import kotlinx.coroutines.CoroutineScope

//查询操作
class CameraLoadFileBlock(
    private val viewModel: ZMCameraViewModel,
    private val id: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.fileBean.postValue(viewModel.cameraRepository.queryFile(id))
    }
}

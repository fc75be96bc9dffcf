package com.yk.scan.desktops.vm

import com.yk.scan.desktops.dao.FileDaoBean
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes the file through the repository, then reports the key event on the status.
 */
class CameraDeleteAndReportBlock(
    private val viewModel: ZMCameraViewModel,
    private val photoDaoBean: FileDaoBean,
    private val keyEvent: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * Status is set only after deleteFile returns, on the main thread because it uses setValue.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.cameraRepository.deleteFile(photoDaoBean)
        viewModel.status.value = keyEvent
    }
}

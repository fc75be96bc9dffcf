/*
 * Suspending block that waits for the repository's file list and stores it in the shared model's
 * fileList LiveData.
 */
package com.yk.scan.desktops.vm

import kotlinx.coroutines.CoroutineScope

/**
 * 从仓库读取文件列表并写入 LiveData
 */
class CameraLoadFileListBlock(val outer: CameraQueryFileListBlock) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        outer.model.fileList.value = outer.model.cameraRepository.getFileList()
    }
}

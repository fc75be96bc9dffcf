/*
 * Starts a separate coroutine on the view model's scope to load the file list, and passes this
 * block so the loader can reach the model.
 */
package com.yk.scan.desktops.vm

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 查询文件列表
 */
class CameraQueryFileListBlock(val model: ZMCameraViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // invoke returns before the list arrives.
        model.viewModelScope.launch(block = CameraLoadFileListBlock(this))
    }
}

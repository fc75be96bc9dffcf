/*
 * Resets the model's file data, then loads one file by id in a separate coroutine on the view
 * model's scope.
 */
package com.yk.scan.desktops.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 重置文件数据并启动查询
 */
class CameraQueryFileBlock(val model: ZMCameraViewModel, val id: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The LiveData is replaced before the launch, so the load never starts ahead of the reset.
        model.fileBean = MutableLiveData()
        // launch returns at once, so invoke does not wait for the load.
        model.viewModelScope.launch(block = CameraLoadFileBlock(model, id))
    }
}

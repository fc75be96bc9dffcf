/*
 * Resets the view model's status to a new MutableLiveData. It then launches
 * CameraDeleteAndReportBlock with the same arguments in viewModelScope and returns without waiting
 * for it.
 */
package com.yk.scan.desktops.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.yk.scan.desktops.dao.FileDaoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CameraDeleteFileBlock(
    private val viewModel: ZMCameraViewModel,
    private val photoDaoBean: FileDaoBean,
    private val keyEvent: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.status = MutableLiveData()
        viewModel.viewModelScope.launch(block = CameraDeleteAndReportBlock(viewModel, photoDaoBean, keyEvent))
    }
}

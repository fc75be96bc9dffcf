package com.yk.scan.desktops.vm

import androidx.lifecycle.viewModelScope
import com.yk.scan.desktops.dao.FileDaoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData

/**
 * Resets the status, then starts the file update on the view model's scope.
 */
class MainUpdateFileBlock(
    val viewModel: ZMMainViewModelSup,
    val photoDaoBean: FileDaoBean,
    val keyEvent: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Replaced before the launch, so the update reports into the new holder.
        viewModel.status = MutableLiveData()
        // Returns at once; the update runs in its own coroutine.
        viewModel.viewModelScope.launch(block = MainUpdateAndReportBlock(this))
    }
}

package com.yk.scan.desktops.vm

import androidx.lifecycle.viewModelScope
import com.yk.scan.desktops.dao.FileDaoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import u31fbu31fau31fau31fau31f9u31f9u31f8.u31fau31fau31fau31fa.u31f8u31f8u31fau31fau31f8

/**
 * Resets the status, then starts the file update on the view model's scope.
 */
class ZMMainViewModelSupUpdateFileClosure(
    val viewModel: ZMMainViewModelSup,
    val photoDaoBean: FileDaoBean,
    val keyEvent: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setStatus(u31f8u31f8u31fau31fau31f8())
        viewModel.viewModelScope.launch(block = ZMMainViewModelSupUpdateFileClosure1x1(this))
    }
}

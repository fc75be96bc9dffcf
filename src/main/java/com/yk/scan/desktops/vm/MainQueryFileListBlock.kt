/*
 * Reloads the file list from the repository into the view model's LiveData.
 */
package com.yk.scan.desktops.vm

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainQueryFileListBlock(
    val viewModel: ZMMainViewModelSup
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // invoke returns before the fetch finishes.
        viewModel.viewModelScope.launch {
            viewModel.fileList.value = viewModel.mainRepository.getFileList()
        }
    }
}

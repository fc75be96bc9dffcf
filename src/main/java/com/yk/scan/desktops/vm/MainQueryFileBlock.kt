package com.yk.scan.desktops.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainQueryFileBlock(
    val viewModel: ZMMainViewModelSup,
    val id: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Starts from a fresh holder, then loads the file in the view model's scope
        viewModel.fileBean = MutableLiveData()
        // The load writes to whatever holder is current when it runs.
        viewModel.viewModelScope.launch(block = MainLoadFileBlock(viewModel, id))
    }
}

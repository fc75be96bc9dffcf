/*
 * Loads the file row with the given id from mainRepository and stores it in the view model's
 * fileBean.
 */
package com.yk.scan.desktops.vm

import kotlinx.coroutines.CoroutineScope

class MainLoadFileBlock(private val viewModel: ZMMainViewModelSup,  private val id: Int) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.fileBean.value =viewModel.mainRepository.queryFile(id)
    }
}

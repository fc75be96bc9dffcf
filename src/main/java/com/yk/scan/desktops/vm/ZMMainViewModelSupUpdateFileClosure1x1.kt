package com.yk.scan.desktops.vm

import kotlinx.coroutines.CoroutineScope

class ZMMainViewModelSupUpdateFileClosure1x1(
    val outer: ZMMainViewModelSupUpdateFileClosure
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        outer.viewModel.mainRepository.updateFile(outer.photoDaoBean)
        outer.viewModel.status.value = outer.keyEvent
    }
}

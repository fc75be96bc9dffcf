/*
 * Persists the outer block's record, then publishes its key event as the status.
 */
package com.yk.scan.desktops.vm

import kotlinx.coroutines.CoroutineScope

class MainUpdateAndReportBlock(
    val outer: MainUpdateFileBlock
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        outer.viewModel.mainRepository.updateFile(outer.photoDaoBean)
        // Set only after updateFile returns, so it follows the save.
        outer.viewModel.status.value = outer.keyEvent
    }
}

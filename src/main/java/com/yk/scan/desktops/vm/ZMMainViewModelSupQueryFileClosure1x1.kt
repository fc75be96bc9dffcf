package com.yk.scan.desktops.vm

import kotlinx.coroutines.CoroutineScope

class ZMMainViewModelSupQueryFileClosure1x1(private val sup: ZMMainViewModelSup,  private val id: Int) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        sup.fileBean.value =sup.mainRepository.queryFile(id)
    }
}

package com.yk.scan.desktops.vm

import kotlinx.coroutines.CoroutineScope

/**
 * 红酒请求结果
 */
class ZMCameraViewModelRedWineResultClosure1x1(val outer: ZMCameraViewModelRedWineClosure) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return outer.model.cameraRepository.redWine(outer.accessToken, outer.body)
    }
}

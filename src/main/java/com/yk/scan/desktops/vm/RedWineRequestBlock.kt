/*
 * Calls the repository's redWine with the outer block's access token and body, and returns the
 * untyped result.
 */
package com.yk.scan.desktops.vm

import kotlinx.coroutines.CoroutineScope

/**
 * 红酒请求结果
 */
class RedWineRequestBlock(val outer: RedWineBlock) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return outer.model.cameraRepository.redWine(outer.accessToken, outer.body)
    }
}

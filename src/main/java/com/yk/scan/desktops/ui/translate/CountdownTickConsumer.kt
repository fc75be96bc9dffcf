/*
 * A stateless singleton RxJava Consumer that can be shared as a no-op tick handler.
 */
package com.yk.scan.desktops.ui.translate

import io.reactivex.functions.Consumer

// 倒计时回调，计时值不做处理
object CountdownTickConsumer : Consumer<Long> {
    override fun accept(t: Long) {
    }
}

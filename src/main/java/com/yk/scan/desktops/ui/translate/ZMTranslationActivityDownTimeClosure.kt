package com.yk.scan.desktops.ui.translate

import u31f9u31fbu31f8u31f8.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31fbu31f9u31fbu31f8u31f8u31f9u31fbu31f9u31fb.u31fbu31fau31fau31fau31f9u31f9u31f8_2

// 倒计时回调，计时值不做处理
object ZMTranslationActivityDownTimeClosure : u31fbu31fau31fau31fau31f9u31f9u31f8_2<Long> {
    override fun accept(t: Long) {
    }
}

package com.yk.scan.desktops.vm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import u31fbu31fau31fau31fau31f9u31f9u31f8.u31fau31fau31fau31fa.u31f8u31fau31f9u31f8u31fau31f8u31fau31fa_2

open class ZMBaseViewModel : ViewModel(), u31f8u31fau31f9u31f8u31fau31f8u31fau31fa_2 {

    /**
     * UI线程
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            block()
        }
    }

}

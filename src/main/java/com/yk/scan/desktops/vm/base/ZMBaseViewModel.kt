/*
 * Base ViewModel that lets subclasses start coroutines bound to the ViewModel's lifetime.
 */
package com.yk.scan.desktops.vm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.lifecycle.LifecycleObserver

open class ZMBaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * UI线程
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        // viewModelScope runs on the main thread and cancels this job when the ViewModel is
        // cleared.
        return viewModelScope.launch {
            block()
        }
    }

}

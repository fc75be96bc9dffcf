/*
 * Adds a view model to BaseZMActivity, creating it and attaching it to the lifecycle before
 * super.onCreate runs initView and initData; startObserve runs after them.
 */
package com.yk.scan.desktops.ui.base

import android.os.Bundle
import com.yk.scan.desktops.vm.base.ZMBaseViewModel

abstract class BaseZMVMActivity<VM : ZMBaseViewModel> : BaseZMActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    open fun startObserve() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        lifecycle.addObserver(mViewModel)
        super.onCreate(savedInstanceState)
        startObserve()
    }
}

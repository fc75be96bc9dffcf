/*
 * Base fragment that inflates setLayoutResId and, once the view exists, creates the view model,
 * attaches it to the fragment lifecycle, then calls initView, initData and startObserve in order.
 */
package com.yk.scan.desktops.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yk.scan.desktops.vm.base.ZMBaseViewModel

abstract class BaseZMVMFragment<VM : ZMBaseViewModel> : Fragment() {

    lateinit var mViewModel: VM

    abstract fun setLayoutResId(): Int

    abstract fun initVM(): VM

    abstract fun initView()

    abstract fun initData()

    open fun startObserve() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mViewModel is not yet set in onCreateView; each new view creates a fresh view model
        // here.
        mViewModel = initVM()
        lifecycle.addObserver(mViewModel)
        initView()
        initData()
        startObserve()
    }
}

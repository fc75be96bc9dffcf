/*
 * Base activity that registers itself with ActivityUtil, sets dark status-bar text, and runs
 * setLayoutId, initView and initData in that order during onCreate. It unregisters in onDestroy.
 */
package com.yk.scan.desktops.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.yk.scan.desktops.util.ActivityUtil

abstract class BaseZMActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.getInstance().addActivity(this)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // Subclasses find views in initView because the layout is set just before it.
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().removeActivity(this)
    }
}

/*
 * About screen: it pads the top bar down by the status bar height, closes on back, and shows the
 * installed version name after "V ". The label reads just "V " when the version cannot be read.
 */
package com.yk.scan.desktops.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.yk.scan.desktops.R
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.util.ZMAppUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil

/**
 * 关于我们
 */
class ZMAboutUsActivity : BaseZMActivity() {

    override fun setLayoutId(): Int = R.layout.duod_activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        ZMStatusBarUtil.setPaddingSmart(this, findViewById<View>(R.id.rl_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_version).text = "V ${ZMAppUtils.getAppVersionName()}"
    }

    override fun initData() {}
}

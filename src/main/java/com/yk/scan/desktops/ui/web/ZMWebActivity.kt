/*
 * Shows a page in a WebView. The title and URL come from the "title" and "url" intent extras that
 * ZMWebHelper puts, and a missing URL loads an empty string.
 */
package com.yk.scan.desktops.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.yk.scan.desktops.R
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.util.ZMStatusBarUtil

class ZMWebActivity : BaseZMActivity() {

    override fun setLayoutId(): Int = R.layout.duod_activity_web

    override fun initView(savedInstanceState: Bundle?) {
        ZMStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun initData() {}
}

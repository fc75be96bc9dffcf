/*
 * Robolectric tests of the first-launch consent dialog on ZMSplashActivity. Agreeing stores
 * consent and key settings and opens MainActivity, and disagreeing finishes the splash. A splash
 * destroyed early starts nothing, and the user agreement link opens ZMWebActivity on the served
 * page.
 */
package com.yk.scan.desktops

import android.content.Intent
import com.yk.scan.desktops.config.ZMAppConfig
import com.yk.scan.desktops.ui.MainActivity
import com.yk.scan.desktops.ui.splash.ZMSplashActivity
import com.yk.scan.desktops.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.yk.scan.desktops.ui.web.ZMWebActivity

class LaunchTest : ZMTestBase() {
    /**
     * Started as the launcher would start it, then idled once before the dialog is read.
     */
    private fun launch() = Robolectric.buildActivity(ZMSplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get().also { idle() }

    @Test
    fun agreeingSavesConsentAndOpensTheMainScreen() {
        val splash = launch()
        clickText(dialog()!!.window!!.decorView, "同意并继续")
        // Idles eight rounds so the delayed start of MainActivity has run.
        idle(8)
        assertTrue(ZMAppConfig.isAgree())
        // Agreeing also stores two keys in MmkvUtil with the test build's values.
        assertEquals("test-zm.baidu.ak", MmkvUtil.getString("baidu_ak"))
        assertEquals("test-zm.volcano.sk", MmkvUtil.getString("huoshan_sk"))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        // With no documents, the main screen shows the empty-list text 暂无文档.
        assertTrue(texts(main).contains("暂无文档"))
        assertEquals(null, ShadowToast.getTextOfLatestToast()) // Umeng's init reports no failure
    }

    @Test
    fun aSplashClosedBeforeItsDelayOpensNothing() {
        // Consent is stored first so no dialog holds the splash, which is destroyed before any
        // delay can elapse.
        ZMAppConfig.saveAgreement(true)
        val splash = Robolectric.buildActivity(ZMSplashActivity::class.java).setup().destroy()
        idle(8)
        assertEquals(null, shadowOf(splash.get()).nextStartedActivity)
    }

    @Test
    fun disagreeingClosesTheApp() {
        val splash = launch()
        clickText(dialog()!!.window!!.decorView, "不同意")
        assertTrue(splash.isFinishing)
        assertFalse(ZMAppConfig.isAgree())
    }

    @Test
    fun theUserAgreementLinkOpensItsServedPage() {
        val splash = launch()
        val content = dialog()!!.findViewById<TextView>(R.id.tv_agreement_content)
        val text = content.text as Spanned
        val at = text.indexOf("《用户协议》")
        // Clicks the span under the first character of 《用户协议》, as a tap on the link would.
        text.getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(content)
        val next = shadowOf(splash).nextStartedActivity
        val web = Robolectric.buildActivity(ZMWebActivity::class.java, next).setup().get()
        // The loaded URL is the zm.server system property plus the agreement path.
        assertEquals(System.getProperty("zm.server") + "/protocol-config/zmsm/2.html",
            shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertTrue(texts(web).contains("用户协议"))
    }
}

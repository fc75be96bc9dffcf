/*
 * Drives the settings screen ZMProtectActivity. settings() builds it, and open() clicks a row and
 * builds whichever activity that click started, so each page is checked on a real instance. The
 * first test checks the push toggle, the about page, the privacy web page, the update dialog and
 * feedback. The second checks the rows that withdraw consent or delete the account.
 */
package com.yk.scan.desktops

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.yk.scan.desktops.config.ZMAppConfig
import com.yk.scan.desktops.dialog.ZMNewVersionDialog
import com.yk.scan.desktops.ui.mine.ZMProtectActivity
import com.yk.scan.desktops.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SettingsTest : ZMTestBase() {
    private fun settings() = Robolectric.buildActivity(ZMProtectActivity::class.java).setup().get().also { idle(1) }

    private fun open(from: Activity, id: Int): Activity {
        from.findViewById<View>(id).performClick()
        val next = shadowOf(from).nextStartedActivity
        // asSubclass throws ClassCastException if the started component is not an Activity.
        return Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
            .setup().get().also { idle(1) }
    }

    @Test
    fun pagesPushUpdateAndFeedback() {
        // Stored before the settings screen opens, so the web page can load it.
        MmkvUtil.set("privacy_agreement", "http://127.0.0.1/privacy.html")
        val s = settings()
        val push = s.findViewById<View>(R.id.iv_check)
        val before = push.isSelected
        push.performClick()
        // Checks the flip relative to whatever state the toggle started in, rather than a fixed
        // state.
        assertEquals(!before, push.isSelected)
        assertTrue(texts(open(s, R.id.rl_gywm)).contains("V 1.0.0"))
        val web = open(s, R.id.rl_ys)
        assertEquals("http://127.0.0.1/privacy.html", shadowOf(web.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        s.findViewById<View>(R.id.rl_update1).performClick()
        idle()
        assertTrue(dialog() is ZMNewVersionDialog)
        val feedback = open(s, R.id.rl_yjfk)
        feedback.findViewById<EditText>(R.id.et_content).setText("识别很准")
        feedback.findViewById<View>(R.id.tv_submit).performClick()
        idle()
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun withdrawingConsentAndDeletingTheAccountCloseTheApp() {
        // rl_delete_user needs one confirmation and rl_delete two. Each confirmation clicks
        // tv_sure on the latest dialog that is showing.
        for ((row, confirms) in listOf(R.id.rl_delete_user to 1, R.id.rl_delete to 2)) {
            // Reset on every round, so the second row does not start from the first row's
            // withdrawn consent.
            ZMAppConfig.saveAgreement(true)
            val s = settings()
            s.findViewById<View>(row).performClick()
            repeat(confirms) { dialog()!!.findViewById<View>(R.id.tv_sure).performClick() }
            idle(8)
            assertTrue(s.isFinishing)
            assertFalse(ZMAppConfig.isAgree())
        }
    }
}

/*
 * Exercises the launcher and main screens. The first test checks three things: that the splash
 * screen registers four dynamic shortcuts, identified by their "intent" extras; that each bottom
 * tab shows exactly one fragment; and that back finishes the activity only on its second press.
 * Two buttons on the main screen start the settings screen and the camera, and the test checks
 * both. The second test starts MainActivity with a shortcut extra and checks which camera screen
 * it forwards to, and with which contentType.
 */
package com.yk.scan.desktops

import android.content.Intent
import android.content.pm.ShortcutManager
import com.yk.scan.desktops.ui.MainActivity
import com.yk.scan.desktops.ui.camera.ZMCameraNewActivity
import com.yk.scan.desktops.ui.home.ZMAppFragment
import com.yk.scan.desktops.ui.home.ZMHomeFragment
import com.yk.scan.desktops.ui.mine.ZMMineDocumentFragment
import com.yk.scan.desktops.ui.mine.ZMProtectActivity
import com.yk.scan.desktops.ui.splash.ZMSplashActivity
import com.yk.scan.desktops.ui.translate.ZMCameraTranslateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MainScreenTest : ZMTestBase() {
    /**
     * A getter, so each use reads the application Robolectric created for the current test rather
     * than keeping one from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun shortcutsTabsMineCentreButtonAndBackTwice() {
        val splash = Robolectric.buildActivity(ZMSplashActivity::class.java).setup().get()
        idle(1)
        // Sorting makes the check independent of the order the shortcuts were added in. The `!!`
        // turns a shortcut without an intent into a NullPointerException rather than a failed
        // comparison.
        assertEquals(listOf("DCScan", "DocumentScan", "PhotographScan", "TextScan"),
            splash.getSystemService(ShortcutManager::class.java).dynamicShortcuts.map { it.intent!!.getStringExtra("intent") }.sorted())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1)
        // For each pair, the tab is clicked and the looper advanced by one step. Then exactly the
        // listed fragment class must be visible: none, or a second visible fragment, fails the
        // list equality.
        for ((tab, shown) in listOf(R.id.ll_one to ZMHomeFragment::class.java, R.id.ll_four to ZMAppFragment::class.java,
            R.id.ll_two to ZMMineDocumentFragment::class.java)) {
            main.findViewById<android.view.View>(tab).performClick()
            idle(1)
            assertEquals(listOf(shown), main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
        }
        main.findViewById<android.view.View>(R.id.ll_five).performClick()
        // nextStartedActivity pops the intent from the queue, so the camera intent read a few
        // lines below is not this one.
        assertEquals(ZMProtectActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<android.view.View>(R.id.iv_three).performClick()
        val camera = shadowOf(main).nextStartedActivity
        // Comparing pairs checks the class and the contentType together. The -1 default tells a
        // missing extra apart from 0.
        assertEquals(ZMCameraNewActivity::class.java.name to 0, camera.component!!.className to camera.getIntExtra("contentType", -1))
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun shortcutIntentsReachTheirCameras() {
        // TextScan must reach ZMCameraNewActivity with contentType 2. PhotographScan must reach
        // ZMCameraTranslateActivity without that extra, so the default -1 comes back.
        for ((action, camera, type) in listOf(Triple("TextScan", ZMCameraNewActivity::class.java, 2),
            Triple("PhotographScan", ZMCameraTranslateActivity::class.java, -1))) {
            val main = Robolectric.buildActivity(MainActivity::class.java,
                Intent(app, MainActivity::class.java).putExtra("intent", action)).setup().get()
            idle()
            val next = shadowOf(main).nextStartedActivity
            assertEquals(camera.name, next.component!!.className)
            assertEquals(type, next.getIntExtra("contentType", -1))
        }
    }
}

/*
 * Follows one photo through the translation flow. The test picks a target language on
 * ZMCameraTranslateActivity's wheel dialog and shoots. It then builds ZMTranslationActivity from
 * the popped intent and checks the toggle between the translated and original image. Finally it
 * saves, which must give result 996 and one row of type 6, and reopens the dialog to see that the
 * wheels start again from their first languages.
 */
package com.yk.scan.desktops

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import camera.CameraStandIn
import com.yk.scan.desktops.dao.AppDatabase
import com.yk.scan.desktops.ui.translate.ZMCameraTranslateActivity
import com.yk.scan.desktops.ui.translate.ZMTranslationActivity
import com.yk.scan.desktops.ui.translate.ZMWheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class TranslateTest : ZMTestBase() {
    /**
     * Same bounded polling as in ScanTest: up to 60 rounds of 500 ms looper time each, and no
     * failure of its own.
     */
    private fun waitFor(done: () -> Boolean) = repeat(60) { if (!done()) { idle(1); Thread.sleep(200) } }

    @Test
    fun aPhotoIsTranslatedToggledAndSavedAsADocument() {
        CameraStandIn.install(RuntimeEnvironment.getApplication())
        val camera = Robolectric.buildActivity(ZMCameraTranslateActivity::class.java).setup().get()
        idle(4)
        camera.findViewById<View>(R.id.ly_translation).performClick()
        idle(1)
        // translationDialog must exist after the ly_translation click, or `!!` throws.
        val languages = camera.translationDialog!!.requireView()
        val to = languages.findViewById<ZMWheelView>(R.id.ry_to)
        // The test expects scrolling the target wheel down by a third of its height to select 中文.
        to.scrollTo(0, to.height / 3)
        languages.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("中文", camera.findViewById<TextView>(R.id.tv_to).text.toString())
        camera.findViewById<View>(R.id.take_photo_button).performClick()
        waitFor { shadowOf(camera).peekNextStartedActivity() != null }
        val next = shadowOf(camera).nextStartedActivity
        // The chosen language travels to the translation screen as the code "zh" in the "to"
        // extra.
        assertEquals("zh", next.getStringExtra("to"))
        val translation = Robolectric.buildActivity(ZMTranslationActivity::class.java, next).setup().get()
        // tv_save becoming visible marks the end of the translation, so the checks below run on a
        // finished screen.
        waitFor { translation.findViewById<View>(R.id.tv_save).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, translation.findViewById<View>(R.id.tv_save).visibility)
        assertTrue(translation.findViewById<ImageView>(R.id.iv_translation_content).drawable is BitmapDrawable)
        assertEquals("点击图片切换原图", translation.findViewById<TextView>(R.id.tv_qh).text.toString())
        translation.findViewById<View>(R.id.iv_translation_content).performClick()
        assertEquals("点击图片切换译图", translation.findViewById<TextView>(R.id.tv_qh).text.toString())
        translation.findViewById<View>(R.id.tv_save).performClick()
        idle(2)
        assertEquals(996, shadowOf(translation).resultCode)
        assertEquals(6, AppDatabase.getInstance().FileDao().queryFileAll().single().type)
        // opened again, the wheels show the first languages, and those are what 确定 takes
        camera.findViewById<View>(R.id.ly_translation).performClick()
        idle(1)
        camera.translationDialog!!.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("英语", camera.findViewById<TextView>(R.id.tv_to).text.toString())
        // Result 996 from the translation screen must make the camera finish.
        shadowOf(camera).receiveResult(next, 996, Intent())
        assertTrue(camera.isFinishing)
    }
}

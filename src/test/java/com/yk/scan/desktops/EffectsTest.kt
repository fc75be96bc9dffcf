/*
 * Robolectric tests that run picture effects end to end and count what lands in the app's external
 * Pictures directory. A run goes from ZMFunctionalDisplayActivity, or straight from the picker, to
 * a picture chosen from the album or taken with the camera. On the result page it optionally taps
 * a style, waits for any dialog to close, clicks 保存 and expects the toast 保存完成.
 */
package com.yk.scan.desktops

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import camera.CameraStandIn
import com.yk.scan.desktops.ui.huoshan.camera.ZMSelectPictureBaseVMActivity
import com.yk.scan.desktops.ui.huoshan.page.ZMFunctionalDisplayActivity
import org.junit.Assert.assertEquals
import java.io.FileOutputStream
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class EffectsTest : ZMTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds whichever Activity class the intent's component names, so each started intent can be
     * opened without knowing its type.
     */
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get().also { idle(2) }

    private fun saveResult(page: Activity, style: Int) {
        if (style != 0) page.findViewById<View>(style).performClick()
        waitFor { dialog() == null }
        clickText(page.window.decorView, "保存")
        idle(1)
        assertEquals("保存完成", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Polls up to 60 times with 200 ms sleeps, about 12 s at most; once done is true, the
     * remaining rounds only recheck it.
     */
    private fun waitFor(done: () -> Boolean) = repeat(60) { if (!done()) { idle(1); Thread.sleep(200) } }

    private fun saved() = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.list()!!.size

    @Test
    fun eachEffectRunsOnAnAlbumPictureAndIsSavedToTheGallery() {
        galleryPicture("face.jpg") { file -> FileOutputStream(file).use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        // Each contentType is paired with the style view to tap; 0 means no style is tapped.
        for ((type, style) in listOf(11 to R.id.rl_rmf, 12 to 0, 16 to 0, 18 to R.id.rl_picture_bbfx_liuhai)) {
            val display = open(Intent(app, ZMFunctionalDisplayActivity::class.java).putExtra("contentType", type))
            display.findViewById<View>(R.id.tv_functional_display_immediate_use).performClick()
            idle(2)
            val album = open(shadowOf(display).nextStartedActivity)
            // Child 1 is the first picture; child 0 of the same list holds the camera entry used
            // in the next test.
            album.findViewById<RecyclerView>(R.id.rv_choose_pic).getChildAt(1).findViewById<View>(R.id.iv_choose_pic).performClick()
            saveResult(open(shadowOf(album).nextStartedActivity), style)
        }
        // One saved file per effect, four in all.
        assertEquals(4, saved())
    }

    @Test
    fun anEffectRunsOnACameraPicture() {
        CameraStandIn.install(app)
        val album = open(Intent(app, ZMSelectPictureBaseVMActivity::class.java).putExtra("contentType", 16))
        album.findViewById<RecyclerView>(R.id.rv_choose_pic).getChildAt(0).findViewById<View>(R.id.iv_choose_camera).performClick()
        val camera = open(shadowOf(album).nextStartedActivity)
        idle(4)
        camera.findViewById<View>(R.id.iv_take_picture).performClick()
        waitFor { shadowOf(camera).peekNextStartedActivity() != null }
        saveResult(open(shadowOf(camera).nextStartedActivity), 0)
        assertEquals(1, saved())
    }
}

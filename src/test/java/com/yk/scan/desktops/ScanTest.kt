/*
 * Runs the scanning flows end to end. camera() opens ZMCameraNewActivity with a contentType.
 * shoot() presses the shutter and opens the preview. complete(), recognise() or verify() then
 * finish the flow through the save screen, the text dialog or the result page. Robolectric does
 * not launch started activities, so each hop pops the intent from the activity that started it,
 * builds the next activity from that intent, and hands results back with receiveResult. This keeps
 * the camera, preview and save steps in the order the app expects. Each test then checks what the
 * flow left in AppDatabase, in the files directory or in the gallery.
 */
package com.yk.scan.desktops

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import camera.CameraStandIn
import com.yk.scan.desktops.dao.AppDatabase
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.dialog.ZMFileButtomDialog
import com.yk.scan.desktops.dialog.ZMIdentifyTextDialog
import com.yk.scan.desktops.ui.camera.ZMCameraNewActivity
import com.yk.scan.desktops.ui.camera.ZMPhotoPreviewActivity
import com.yk.scan.desktops.ui.home.ZMComplateActivity
import com.yk.scan.desktops.ui.home.ZMScanSaveActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class ScanTest : ZMTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use asks AppDatabase for its current instance and DAO.
     */
    private val dao get() = AppDatabase.getInstance().FileDao()

    /**
     * Makes up to 60 rounds. Each round whose check still fails advances the main looper by 500 ms
     * and sleeps 250 ms of real time (50 inside idle plus 200), so it waits at most about 30 s of
     * looper time and 15 s of wall time. repeat does not stop early, but once the check holds, the
     * remaining rounds cost only the check. It never fails on its own: the assertion that follows
     * it does.
     */
    private fun waitFor(done: () -> Boolean) = repeat(60) { if (!done()) { idle(1); Thread.sleep(200) } }

    /**
     * The class is looked up from the intent's component, so the intent must be explicit: a null
     * component fails at `!!`. idle(2) gives the new activity 1 s of looper time.
     */
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get().also { idle(2) }

    /** Opens the camera as the documents screen and the tool grids do. */
    private fun camera(type: Int): ZMCameraNewActivity {
        // Installed before the activity is built, because setup() runs the activity's create,
        // start and resume in one go.
        CameraStandIn.install(app)
        return open(Intent(app, ZMCameraNewActivity::class.java).putExtra("contentType", type)).also { idle(4) } as ZMCameraNewActivity
    }

    /** Takes [shots] pictures (one goes on by itself in single-shot mode, several with 下一步) and opens the preview; returns it with the intent that started it. */
    private fun shoot(camera: ZMCameraNewActivity, shots: Int = 1): Pair<Intent, ZMPhotoPreviewActivity> {
        for (shot in 1..shots) {
            if (shot > 1) Thread.sleep(1100) // past the debounce of the shutter
            camera.findViewById<View>(R.id.take_photo_button).performClick()
            // A round counts as done when either the camera has started an activity (one shot goes
            // straight to the preview) or the counter tv_phone_number reads the shot number, for
            // example "2" after the second shot.
            waitFor { shadowOf(camera).peekNextStartedActivity() != null || camera.findViewById<TextView>(R.id.tv_phone_number).text.toString() == "$shot" }
        }
        if (shots > 1) camera.findViewById<View>(R.id.tv_more_next).performClick()
        // Popping the preview intent empties the camera's queue for the next hop. The intent is
        // returned so complete() can pass it to receiveResult as the request being answered.
        val next = shadowOf(camera).nextStartedActivity
        return next to open(next) as ZMPhotoPreviewActivity
    }

    /** 完成 on the preview of a document / card scan, then 完成 on the save screen it leads to. */
    private fun complete(camera: Activity, next: Intent, preview: Activity, beforeSave: (ZMScanSaveActivity) -> Unit = {}): Photo {
        preview.findViewById<View>(R.id.ly_complte).performClick()
        // The result intent is read before it is forwarded. It carries the "photos" extra that
        // complete() returns.
        val kept = shadowOf(preview).resultIntent
        // Delivers the preview's result to the camera's onActivityResult. The save screen read on
        // the next line is started from there, so without this step nextStartedActivity would be
        // null.
        shadowOf(camera).receiveResult(next, shadowOf(preview).resultCode, kept)
        val save = open(shadowOf(camera).nextStartedActivity) as ZMScanSaveActivity
        beforeSave(save)
        save.findViewById<View>(R.id.tv_complate).performClick()
        waitFor { shadowOf(save).peekNextStartedActivity() != null }
        assertEquals(ZMComplateActivity::class.java.name, shadowOf(save).nextStartedActivity.component!!.className)
        // Fails with `!!` if the preview's result carries no "photos" extra.
        return kept.getParcelableExtra("photos")!!
    }

    /** 完成 on a text preview: the recognised text in the dialog, then 保存 in it. */
    private fun recognise(preview: ZMPhotoPreviewActivity): String {
        preview.findViewById<View>(R.id.ly_complte).performClick()
        // A local function, so each call looks the dialog up again. It gives null until the
        // ZMIdentifyTextDialog has been added and has created its view.
        fun result() = preview.supportFragmentManager.fragments.filterIsInstance<ZMIdentifyTextDialog>().firstOrNull()?.view
        waitFor { result() != null }
        val text = result()!!.findViewById<TextView>(R.id.tv_identify_content).text.toString()
        result()!!.findViewById<View>(R.id.tv_identify_save).performClick()
        waitFor { preview.isFinishing }
        assertEquals(999, shadowOf(preview).resultCode)
        return text
    }

    /**
     * With inJustDecodeBounds set, decodeFile only reads the image header and fills outWidth and
     * outHeight, so no bitmap is allocated. It returns width to height.
     */
    private fun bounds(path: String) = BitmapFactory.Options().apply { inJustDecodeBounds = true; BitmapFactory.decodeFile(path, this) }.let { it.outWidth to it.outHeight }

    private fun width(path: String) = bounds(path).first

    @Test
    fun documentScanIsCroppedAndSavedIntoAFolder() {
        // The folder's row id comes back as a Long and is narrowed to Int for queryFile below.
        val folder = dao.insertFile(FileDaoBean().apply { title = "票据"; isFolder = true; creatTime = 1L }).toInt()
        val camera = camera(0)
        val (next, preview) = shoot(camera)
        // single() throws unless the files directory holds exactly one .png, which is the shot
        // just taken.
        val shot = app.filesDir.listFiles()!!.single { it.name.endsWith(".png") }.path
        preview.findViewById<View>(R.id.tv_corp_photo).performClick()
        idle(1)
        preview.findViewById<View>(R.id.iv_corp_complate).performClick()
        idle(1)
        val photos = complete(camera, next, preview) { save ->
            save.findViewById<View>(R.id.tv_save_index).performClick()
            idle(2)
            val choose = save.supportFragmentManager.findFragmentByTag("fileButtomDialog") as ZMFileButtomDialog
            // The first row of the folder list is picked. The label check two lines down shows
            // whether it was the folder inserted above.
            choose.requireView().findViewById<RecyclerView>(R.id.ry_save_index).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            choose.requireView().findViewById<View>(R.id.tv_save).performClick()
            assertEquals("票据", save.findViewById<TextView>(R.id.tv_save_index).text.toString())
            // Granted ahead of the tv_save_album click; galleryBytes() below reads what that click
            // saved.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            save.findViewById<View>(R.id.tv_save_album).performClick()
        }
        val cropped = photos.paths.single()
        // The gallery must hold exactly one entry, and its bytes must equal those of the cropped
        // file.
        assertEquals(listOf(File(cropped).readBytes().toList()), galleryBytes())
        // The crop must have produced a new file that is narrower than the original shot.
        assertTrue(cropped != shot && width(cropped) < width(shot))
        assertTrue(dao.queryFile(folder).fileDaoBeans.contains(File(cropped).name))
        assertEquals(1, dao.queryFileAll().size)
    }

    @Test
    fun cardScanTakesBothSidesOfTheChosenCardType() {
        val camera = camera(1)
        // camera(1) must be showing a dialog with a 开始制作 text; with no dialog showing, dialog()!!
        // throws.
        clickText(dialog()!!.window!!.decorView, "开始制作")
        // Position 1 is the second card type. Its view holder exists only if the list has been
        // laid out; otherwise `!!` throws.
        camera.findViewById<RecyclerView>(R.id.ry_child_function).findViewHolderForAdapterPosition(1)!!
            .itemView.findViewById<View>(R.id.iv_card_bg).performClick()
        val (next, preview) = shoot(camera, 2)
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.nv_img_two).visibility)
        complete(camera, next, preview)
        val saved = dao.queryFileAll().single()
        assertEquals(1, saved.type)
        assertEquals("身份证", saved.cardType)
        // images holds the paths joined by commas, so two shots split into two parts.
        assertEquals(2, saved.images.split(",").size)
    }

    @Test
    fun textIsRecognisedAndSaved() {
        val camera = camera(2)
        val (next, preview) = shoot(camera)
        assertTrue(recognise(preview).contains("ZM TEST CARD"))
        assertEquals(2, dao.queryFileAll().single().type)
        // Result code 999 from the preview must make the camera finish.
        shadowOf(camera).receiveResult(next, 999, Intent())
        assertTrue(camera.isFinishing)
    }

    @Test
    fun anExamPaperFromTheAlbumIsAnalysedAndSaved() {
        // Writes a 1000 × 400 white JPEG with "EXAM PAPER 42" in 72-point bold black, so
        // recognition has a known text to find.
        galleryPicture("exam.jpg") { file ->
            ImageIO.write(BufferedImage(1000, 400, BufferedImage.TYPE_INT_RGB).apply {
                createGraphics().apply { color = Color.WHITE; fillRect(0, 0, 1000, 400); color = Color.BLACK; font = Font(Font.SANS_SERIF, Font.BOLD, 72); drawString("EXAM PAPER 42", 80, 220) }
            }, "jpg", file)
        }
        val camera = camera(5)
        camera.findViewById<View>(R.id.album_button).performClick()
        idle(2)
        val toAlbum = shadowOf(camera).nextStartedActivity
        // peek must give null: the album click started exactly one activity, and it was popped on
        // the line above.
        assertNull(shadowOf(camera).peekNextStartedActivity())
        val album = open(toAlbum)
        // The list is measured and laid out by hand at 1080 × 1920 so it creates child views;
        // without this, getChildAt(0) would be null.
        val list = album.findViewById<RecyclerView>(R.id.rv_photo_album).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        list.getChildAt(0).findViewById<View>(R.id.iv_choose_state).performClick()
        album.findViewById<View>(R.id.tv_next_step).performClick()
        idle(2)
        assertEquals(701, shadowOf(album).resultCode)
        // Relays result code 701 and the album's selection to the camera, which then starts the
        // preview opened on the next line.
        shadowOf(camera).receiveResult(toAlbum, 701, shadowOf(album).resultIntent)
        val preview = open(shadowOf(camera).nextStartedActivity) as ZMPhotoPreviewActivity
        assertTrue(recognise(preview).contains("EXAM PAPER 42"))
        assertEquals(5, dao.queryFileAll().single().type)
    }

    /** 立即核验 on the preview of [type], then 保存 on the result page; returns the result's message. */
    private fun verify(type: Int, title: String): String {
        val (_, preview) = shoot(camera(type))
        preview.findViewById<View>(R.id.tv_immediate_verification).performClick()
        waitFor { shadowOf(preview).peekNextStartedActivity() != null }
        val toResult = shadowOf(preview).nextStartedActivity
        val result = open(toResult)
        assertEquals(title, result.findViewById<TextView>(R.id.tv_title).text.toString())
        val message = result.findViewById<TextView>(R.id.tv_photo_result_message).text.toString()
        result.findViewById<View>(R.id.tv_right).performClick()
        // The result page's code is relayed with no data. The preview must then write one row of
        // this type and finish with 999.
        shadowOf(preview).receiveResult(toResult, shadowOf(result).resultCode, null)
        waitFor { dao.queryFileAll().isNotEmpty() }
        assertEquals(type, dao.queryFileAll().single().type)
        assertEquals(999, shadowOf(preview).resultCode)
        return message
    }

    @Test
    fun businessLicenceIsCheckedAndItsResultSaved() = assertTrue(verify(4, "营业执照核验结果").startsWith("社会信用代码："))

    @Test
    fun redWineIsRecognisedAndItsResultSaved() = assertTrue(verify(3, "红酒识别").startsWith("红酒名称：ZM TEST CARD"))

    /** A photo over the services' 4 MB limit is sent as Luban compresses it: [check] runs with such a camera picture. */
    private fun withLargePhoto(check: () -> Unit) {
        val large = File(app.cacheDir, "large.jpg").also { largePicture(it) }
        // Set only for the duration of check and cleared in finally, so later tests in the same
        // JVM run with the default picture.
        System.setProperty("zm.camera.picture", large.path)
        try { check() } finally { System.clearProperty("zm.camera.picture") }
    }

    @Test
    fun aLargeWinePhotoIsCompressedBeforeItIsSent() = withLargePhoto { verify(3, "红酒识别") }

    @Test
    fun aLargeLicencePhotoIsCompressedBeforeItIsSent() = withLargePhoto { verify(4, "营业执照核验结果") }

    @Test
    fun rotatingTurnsThePageOnItsSide() {
        val camera = camera(0)
        val (next, preview) = shoot(camera)
        val shot = bounds(app.filesDir.listFiles()!!.single { it.name.endsWith(".png") }.path)
        preview.findViewById<View>(R.id.tv_to_left).performClick()
        idle(1)
        // Rotating to the left must swap the dimensions of the saved page; for example, a 1000 ×
        // 1400 shot would be saved as 1400 × 1000.
        assertEquals(shot.second to shot.first, bounds(complete(camera, next, preview).paths.single()))
    }
}

/*
 * Robolectric tests of the home tab. One picks a star sign and checks the tool grid's camera
 * entry; the other runs image restore from album pick through save and rename on
 * ZMTensileActivity. Activities started by the main screen are taken from its shadow and built by
 * hand, so results must be handed back explicitly.
 */
package com.yk.scan.desktops

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yk.scan.desktops.dao.AppDatabase
import com.yk.scan.desktops.ui.MainActivity
import com.yk.scan.desktops.ui.camera.ZMCameraNewActivity
import com.yk.scan.desktops.ui.camera.ZMPhotoAlbumActivity
import com.yk.scan.desktops.ui.home.ZMHomeFragment
import com.yk.scan.desktops.ui.home.ZMStarSelectActivity
import com.yk.scan.desktops.ui.home.ZMTensileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class HomeTest : ZMTestBase() {
    @Test
    fun starChoiceAndToolGrid() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // ll_one switches to the home tab before ZMHomeFragment is looked up.
        main.findViewById<View>(R.id.ll_one).performClick()
        idle(1)
        val home = main.supportFragmentManager.fragments.filterIsInstance<ZMHomeFragment>().first()
        home.requireView().findViewById<View>(R.id.tv_star_setting).performClick()
        val next = shadowOf(main).nextStartedActivity
        val stars = Robolectric.buildActivity(ZMStarSelectActivity::class.java, next).setup().get()
        idle(1)
        // Position 5 is 处女座 in ZNStarTools.list.
        stars.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        assertTrue(stars.isFinishing)
        // The result is delivered by hand with code 0 and no data, so the chosen sign cannot come
        // from the result intent.
        home.onActivityResult(999, 0, null)
        assertEquals("处女座", home.requireView().findViewById<TextView>(R.id.star_sign_name).text.toString())
        home.requireView().findViewById<View>(R.id.ll_home3).performClick()
        val camera = shadowOf(main).nextStartedActivity
        assertEquals(ZMCameraNewActivity::class.java.name, camera.component!!.className)
        assertEquals(2, camera.getIntExtra("contentType", -1))
    }

    @Test
    fun imageRestoreFromItsTileSavesTheResultAndRenamesIt() {
        galleryPicture("old.jpg") { largePicture(it) } // sent as Luban compresses it
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_one).performClick()
        idle(1)
        main.supportFragmentManager.fragments.filterIsInstance<ZMHomeFragment>().first().requireView().findViewById<View>(R.id.ll_home6).performClick()
        val toAlbum = shadowOf(main).nextStartedActivity
        val album = Robolectric.buildActivity(ZMPhotoAlbumActivity::class.java, toAlbum).setup().get()
        idle(1)
        // Measured and laid out by hand, so child 0 exists to be clicked.
        album.findViewById<RecyclerView>(R.id.rv_photo_album).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
            .getChildAt(0).findViewById<View>(R.id.iv_choose_state).performClick()
        album.findViewById<View>(R.id.tv_next_step).performClick()
        idle(2)
        // Feeds the album's result back to MainActivity, which then starts ZMTensileActivity.
        shadowOf(main).receiveResult(toAlbum, shadowOf(album).resultCode, shadowOf(album).resultIntent)
        val page = Robolectric.buildActivity(ZMTensileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle(1)
        val right = page.findViewById<TextView>(R.id.tv_right)
        right.performClick()
        // Idles up to 30 rounds until the button text turns to 重命名, after which the saved row is
        // checked.
        repeat(30) { if (right.text.toString() != "重命名") idle(1) }
        assertEquals("重命名", right.text.toString())
        val saved = AppDatabase.getInstance().FileDao().queryFileAll().single()
        // images is a one-entry JSON array; stripping the brackets and quotes leaves the path,
        // whose file must be non-empty.
        assertTrue(File(saved.images.trim('[', ']', '"')).length() > 0)
        Thread.sleep(1100) // past the debounce of the right button
        // The same button now opens the rename dialog.
        right.performClick()
        page.editContentDialog!!.findViewById<EditText>(R.id.tv_content).setText("修好的照片")
        page.editContentDialog!!.findViewById<View>(R.id.tv_confirm).performClick()
        idle(1)
        assertEquals("修好的照片", AppDatabase.getInstance().FileDao().queryFile(saved.id).title)
        assertEquals("修好的照片", page.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}

/*
 * Robolectric tests of the documents tab and the pages it starts. They cover making and entering a
 * folder, opening a document or a picture, and renaming through the share dialog. They also cover
 * saving as PDF and to the album, sharing several files, pull-to-refresh, keeping a search, and
 * the rename length cap. Each test seeds rows with the DAO, launches MainActivity, finds
 * ZMMineDocumentFragment and drives views by performClick, idling after each tap. Started
 * activities are taken from the shadow's queue and built by hand.
 */
package com.yk.scan.desktops

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.yk.scan.desktops.adapter.ZMMineDocumentAdapter
import com.yk.scan.desktops.dao.AppDatabase
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dialog.ZMShareDialog
import com.yk.scan.desktops.ui.MainActivity
import com.yk.scan.desktops.ui.home.ZMComplateActivity
import com.yk.scan.desktops.ui.mine.ZMMineDocumentFragment
import com.yk.scan.desktops.ui.mine.ZMPreviewPhotoActivity
import com.yk.scan.desktops.ui.mine.ZMSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.graphics.Bitmap
import java.io.File
import android.net.Uri
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class DocumentsTest : ZMTestBase() {
    private val dao get() = AppDatabase.getInstance().FileDao()

    /**
     * Inserts a document whose images entry names a file under /sdcard that is never written, and
     * returns the new row id.
     */
    private fun doc(title: String, type: Int = 0) = dao.insertFile(FileDaoBean().apply {
        this.title = title; this.type = type; creatTime = System.currentTimeMillis(); images = "[\"/sdcard/$title.jpg\"]"
    }).toInt()

    private fun documents(): Pair<MainActivity, ZMMineDocumentFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(2)
        return main to main.supportFragmentManager.fragments.filterIsInstance<ZMMineDocumentFragment>().first()
    }

    private fun ZMMineDocumentFragment.row(title: String): View = requireView().findViewById<RecyclerView>(R.id.rv_document).run {
        // A title missing from the adapter gives index -1 and no holder, so !! throws.
        findViewHolderForAdapterPosition((adapter as ZMMineDocumentAdapter).data.indexOfFirst { it.title == title })!!.itemView
    }

    private fun tap(view: View) = view.performClick().also { idle(1) }

    @Test
    fun newFolderOpensAndGoesBack() {
        val (_, f) = documents()
        tap(f.requireView().findViewById(R.id.iv_add_fold))
        f.editContentDialog!!.findViewById<EditText>(R.id.tv_content).setText("票据")
        tap(f.editContentDialog!!.findViewById(R.id.tv_confirm))
        assertTrue(dao.queryFileAll().any { it.isFolder && it.title == "票据" })
        tap(f.row("票据"))
        // The back control is visible while inside the folder and gone again at the top level.
        assertEquals(View.VISIBLE, f.requireView().findViewById<View>(R.id.tv_back_level).visibility)
        tap(f.requireView().findViewById(R.id.tv_back_level))
        assertEquals(View.GONE, f.requireView().findViewById<View>(R.id.tv_back_level).visibility)
        assertTrue(f.mAdapter.data.any { it.title == "票据" })
    }

    @Test
    fun aDocumentOpensItsCompletePageAndAPictureItsPreview() {
        val id = doc("合同")
        // Type 3 opens ZMPreviewPhotoActivity, while the default type 0 opens the complete page.
        // nextStartedActivity consumes the queue, so the two checks must run in this order.
        doc("红酒", type = 3)
        val (main, f) = documents()
        tap(f.row("红酒"))
        assertEquals(ZMPreviewPhotoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tap(f.row("合同"))
        val intent: Intent = shadowOf(main).nextStartedActivity
        val page = Robolectric.buildActivity(ZMComplateActivity::class.java, intent).setup().get()
        idle(1)
        assertTrue(texts(page).contains("合同"))
        tap(page.findViewById(R.id.tv_share))
        val share = page.supportFragmentManager.findFragmentByTag("shareDialog") as ZMShareDialog
        // Tapping tv_title in the share dialog opens the rename dialog, which is then read through
        // dialog().
        tap(share.requireView().findViewById(R.id.tv_title))
        dialog()!!.findViewById<EditText>(R.id.tv_content).setText("合同二")
        tap(dialog()!!.findViewById(R.id.tv_confirm))
        assertEquals("合同二", dao.queryFile(id).title)
        assertTrue(texts(page).contains("合同二"))
    }

    @Test
    fun theCompletePageSavesAPdfAndToTheAlbum() {
        // A real 60 by 80 JPEG, so both the PDF save and the album save have a picture to read.
        val picture = File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "page.jpg")
        picture.outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        dao.insertFile(FileDaoBean().apply { title = "扫描件"; creatTime = 1L; images = "[\"${picture.path}\"]" })
        val (main, f) = documents()
        tap(f.row("扫描件"))
        val page = Robolectric.buildActivity(ZMComplateActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle(1)
        fun share(format: Int, save: Int) {
            tap(page.findViewById(R.id.tv_share))
            val dialog = page.supportFragmentManager.findFragmentByTag("shareDialog") as ZMShareDialog
            tap(dialog.requireView().findViewById(format))
            tap(dialog.requireView().findViewById(save))
        }
        share(R.id.tv_pdf, R.id.tv_save_ben)
        // The toast carries the PDF path after the prefix 已保存至; the file's first four bytes must
        // be the %PDF header.
        val pdf = File(ShadowToast.getTextOfLatestToast().removePrefix("已保存至"))
        assertEquals("%PDF", pdf.readBytes().copyOf(4).decodeToString())
        // Keeps the second tap on tv_share more than a second after the first.
        Thread.sleep(1100)
        share(R.id.tv_photo, R.id.tv_save_album)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // Exactly one gallery entry, byte for byte the source JPEG.
        assertEquals(listOf(picture.readBytes().toList()), galleryBytes())
    }

    @Test
    fun chosenDocumentsAreSharedTogetherAndPullingRefreshesTheList() {
        doc("甲"); doc("乙")
        val (main, f) = documents()
        for (t in listOf("甲", "乙")) tap(f.row(t).findViewById(R.id.ck_item_choose))
        tap(f.requireView().findViewById(R.id.tv_share))
        // The started activity is a chooser; the actual send intent is in its EXTRA_INTENT.
        val send = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // Stream order is not fixed, so the last path segments are sorted; 乙 precedes 甲 by code
        // point.
        assertEquals(listOf("乙.jpg", "甲.jpg"), send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.lastPathSegment }.sorted())
        // 丙 is added straight to the database, then onRefresh is called to reload the list.
        doc("丙")
        f.onRefresh(f.requireView().findViewById<SmartRefreshLayout>(R.id.sry_content))
        idle(2)
        assertTrue(f.mAdapter.data.any { it.title == "丙" })
    }

    @Test
    fun aTypedSearchStaysThroughRefreshAndReturning() {
        doc("甲"); doc("乙")
        val (main, f) = documents()
        tap(f.requireView().findViewById(R.id.iv_search))
        f.requireView().findViewById<EditText>(R.id.et_search_content).apply { setText("甲"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        val search = Robolectric.buildActivity(ZMSearchActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // Idles one round, then reads the titles from the search page's adapter.
        fun found() = idle(1).let { (search.get().findViewById<RecyclerView>(R.id.rv_document).adapter as ZMMineDocumentAdapter).data.map { it.title } }
        assertEquals(listOf("甲"), found())
        search.get().findViewById<EditText>(R.id.et_search_content).apply { setText("乙"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        assertEquals(listOf("乙"), found())
        search.get().onRefresh(search.get().findViewById<SmartRefreshLayout>(R.id.sry_content))
        assertEquals(listOf("乙"), found())
        // The latest query must survive a refresh and a pause and resume, not fall back to the
        // first search.
        search.pause().resume()
        assertEquals(listOf("乙"), found())
    }

    @Test
    fun aLongNameOpensForRenameAndAMissingPictureIsReportedNotSaved() {
        // 5 characters times 6 gives 30; the rename dialog is expected to show only the first 25.
        doc("很长的名字".repeat(6))
        doc("缺图")
        val (main, f) = documents()
        tap(f.row("很长的名字".repeat(6)).findViewById(R.id.ck_item_choose))
        tap(f.requireView().findViewById(R.id.tv_rename))
        assertEquals("很长的名字".repeat(5), dialog()!!.findViewById<EditText>(R.id.tv_content).text.toString())
        dialog()!!.dismiss()
        // 缺图 has no file at its images path, so saving it to the album must toast 保存失败 and add
        // nothing.
        tap(f.row("缺图"))
        val page = Robolectric.buildActivity(ZMComplateActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle(1)
        tap(page.findViewById(R.id.tv_share))
        val share = page.supportFragmentManager.findFragmentByTag("shareDialog") as ZMShareDialog
        tap(share.requireView().findViewById(R.id.tv_photo))
        tap(share.requireView().findViewById(R.id.tv_save_album))
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<List<Byte>>(), galleryBytes())
    }
}

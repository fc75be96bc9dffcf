/*
 * Robolectric tests of how folder contents are kept. Only a top-level folder is a database row;
 * its children, nested down to level 2, live as a JSON list in its fileDaoBeans. Renames and
 * deletes made at any depth, from the documents fragment or from the search page, must rewrite
 * that JSON and leave the siblings intact. The helpers build such trees, read them back through
 * Gson, find rows by title and drive the UI by clicks. A last test checks the six sort options.
 */
package com.yk.scan.desktops

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yk.scan.desktops.adapter.ZMMineDocumentAdapter
import com.yk.scan.desktops.dao.AppDatabase
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.ui.MainActivity
import com.yk.scan.desktops.ui.mine.SortClick
import com.yk.scan.desktops.ui.mine.ZMMineDocumentFragment
import com.yk.scan.desktops.ui.mine.ZMSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class DocumentRulesTest : ZMTestBase() {
    private val dao get() = AppDatabase.getInstance().FileDao()

    /**
     * A bean is a folder exactly when children is given. A folder carries its children as JSON and
     * no images; a document gets a one-entry images array named after its title. isFolder is set
     * before images because images depends on it.
     */
    private fun bean(title: String, creat: Long, update: Long = creat, level: Int = 0, children: List<FileDaoBean>? = null) =
        FileDaoBean().apply {
            this.title = title; creatTime = creat; updateTime = update; this.level = level
            isFolder = children != null; fileDaoBeans = children?.let { Gson().toJson(it) }; images = "[\"$title.jpg\"]".takeIf { !isFolder }
        }

    /**
     * The TypeToken keeps the element type, so Gson yields FileDaoBean objects.
     */
    private fun children(json: String?): List<FileDaoBean> = Gson().fromJson(json, object : TypeToken<List<FileDaoBean>>() {}.type)

    /**
     * Sorted, so assertions do not depend on the stored order of children.
     */
    private fun titles(json: String?) = children(json).map { it.title }.sorted()

    private fun documents(): ZMMineDocumentFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return main.supportFragmentManager.fragments.filterIsInstance<ZMMineDocumentFragment>().first()
    }

    /**
     * Only rows the RecyclerView has laid out have a holder; an unknown or off-screen title makes
     * !! throw.
     */
    private fun row(root: View, title: String): View = root.findViewById<RecyclerView>(R.id.rv_document).run {
        findViewHolderForAdapterPosition((adapter as ZMMineDocumentAdapter).data.indexOfFirst { it.title == title })!!.itemView
    }

    private fun ZMMineDocumentFragment.row(title: String) = row(requireView(), title)

    private fun tap(view: View) = view.performClick().also { idle() }

    private fun ZMMineDocumentFragment.select(title: String) = tap(row(title).findViewById(R.id.ck_item_choose))

    private fun ZMMineDocumentFragment.rename(title: String, name: String) {
        select(title)
        tap(requireView().findViewById(R.id.tv_rename))
        editContentDialog!!.findViewById<EditText>(R.id.tv_content).setText(name)
        tap(editContentDialog!!.findViewById(R.id.tv_confirm))
    }

    private fun ZMMineDocumentFragment.delete(title: String) {
        select(title)
        tap(requireView().findViewById(R.id.tv_delete))
        tap(commonTipDialog!!.findViewById(R.id.tv_confirm))
    }

    /**
     * Tree used by the first three tests. F holds D1 and folder G at level 1, and G holds D2 and
     * D3 at level 2. Only F is inserted, and its row id is returned.
     */
    private fun folderF() = dao.insertFile(bean("F", 1, children = listOf(bean("D1", 2, level = 1),
        bean("G", 3, level = 1, children = listOf(bean("D2", 4, level = 2), bean("D3", 5, level = 2)))))).toInt()

    @Test
    fun renameAtLevelOneAndDeleteAtLevelTwoRewriteTheTopFolder() {
        val id = folderF()
        val f = documents()
        tap(f.row("F"))
        f.rename("D1", "新名")
        // G sorts before 新名 by code point, so the expected list is in sorted order, not display
        // order.
        assertEquals(listOf("G", "新名"), titles(dao.queryFile(id).fileDaoBeans))
        tap(f.row("G"))
        // Deleting at level 2 must rewrite G inside F's JSON while F keeps both of its level-1
        // children.
        f.delete("D2")
        val top = children(dao.queryFile(id).fileDaoBeans)
        assertEquals(listOf("G", "新名"), top.map { it.title }.sorted())
        assertEquals(listOf("D3"), titles(top.first { it.title == "G" }.fileDaoBeans))
    }

    @Test
    fun renameAtLevelTwoAndDeleteAtLevelOneKeepTheRest() {
        val id = folderF()
        val f = documents()
        tap(f.row("F"))
        tap(f.row("G"))
        f.rename("D2", "新名")
        // Steps back from G to F's level, so D1 is deleted at level 1 after a level-2 rename.
        tap(f.requireView().findViewById(R.id.tv_back_level))
        f.delete("D1")
        val top = children(dao.queryFile(id).fileDaoBeans)
        assertEquals(listOf("G"), top.map { it.title })
        assertEquals(listOf("D3", "新名"), titles(top[0].fileDaoBeans))
        tap(f.row("G").findViewById(R.id.iv_fold_more))
        tap(f.moreFoldDialog!!.requireView().findViewById(R.id.tv_fold_delete))
        tap(f.commonTipDialog!!.findViewById(R.id.tv_confirm))
        assertEquals(emptyList<String>(), titles(dao.queryFile(id).fileDaoBeans))
    }

    @Test
    fun searchRenamesAndDeletesInsideFolders() {
        val id = folderF()
        val search = Robolectric.buildActivity(ZMSearchActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ZMSearchActivity::class.java).putExtra("keyword", "D")).setup().get()
        idle()
        // The keyword D matches nested documents, which appear here as rows even though only F is
        // a database row.
        tap(row(search.window.decorView, "D2").findViewById(R.id.iv_choose_doc))
        tap(search.findViewById(R.id.tv_rename))
        search.editContentDialog!!.findViewById<EditText>(R.id.tv_content).setText("新名")
        tap(search.editContentDialog!!.findViewById(R.id.tv_confirm))
        tap(row(search.window.decorView, "D1").findViewById(R.id.iv_choose_doc))
        tap(search.findViewById(R.id.tv_delete))
        tap(search.commonTipDialog!!.findViewById(R.id.tv_confirm))
        val top = children(dao.queryFile(id).fileDaoBeans)
        assertEquals(listOf("G"), top.map { it.title })
        assertEquals(listOf("D3", "新名"), titles(top[0].fileDaoBeans))
    }

    @Test
    fun theSixSortOrders() {
        // 苹果, 香蕉 and 阿姨 have creation times 1, 2, 3 and update times 30, 10, 20.
        for (b in listOf(bean("阿姨", 3, 20), bean("苹果", 1, 30), bean("香蕉", 2, 10))) dao.insertFile(b)
        val f = documents()
        // By those times, each *_big option expects ascending order and each *_little option
        // descending; the two size orders are each other's reverse.
        for ((id, order) in listOf(R.id.tv_sort_create_big to "苹果 香蕉 阿姨", R.id.tv_sort_update_little to "苹果 阿姨 香蕉",
            R.id.tv_sort_update_big to "香蕉 阿姨 苹果", R.id.tv_sort_size_little to "阿姨 苹果 香蕉",
            R.id.tv_sort_size_big to "香蕉 苹果 阿姨", R.id.tv_sort_create_little to "阿姨 香蕉 苹果")) {
            SortClick(f).onEventClick()
            idle(1)
            tap(f.sortDialog!!.requireView().findViewById(id))
            assertEquals(order, f.mAdapter.data.joinToString(" ") { it.title })
        }
    }
}

/*
 * Searches the user's stored files by a keyword and lets the user preview, share, rename or delete
 * the matches. The keyword comes from the launching intent or the search box and is kept in
 * keyword; getData asks the view model for the full file list, keeps it in datasAll and fills
 * datas with matching entries up to three levels deep, parsed from the JSON held in fileDaoBeans.
 * The adapter shows datas, and the selection, share, rename and open handlers all index into that
 * same list by adapter position. Reloads happen on every onResume and on pull-to-refresh, so
 * changes made in other screens show up on return.
 */
package com.yk.scan.desktops.ui.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yk.scan.desktops.R
import com.yk.scan.desktops.adapter.ZMMineDocumentAdapter
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.dialog.ZMCommonTipDialog
import com.yk.scan.desktops.dialog.ZMEditContentDialog
import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.ui.base.BaseZMVMActivity
import com.yk.scan.desktops.ui.home.ZMComplateActivity
import com.yk.scan.desktops.ui.zmscan.ZMShareFileScan
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils
import com.yk.scan.desktops.vm.ZMCameraViewModel

import java.io.File

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Acts as its own pull-to-refresh listener, so a refresh gesture re-runs the search with the
 * stored keyword.
 */
class ZMSearchActivity : BaseZMVMActivity<ZMCameraViewModel>(), OnRefreshListener {

    /**
     * Created on first use, which is inside initView when it is attached to the RecyclerView.
     */
    private val mAdapter by lazy { ZMMineDocumentAdapter(this) }
    /**
     * Last accepted search term; getData and its callers fall back to it, and while it is null or
     * empty no query runs.
     */
    var keyword: String? = null
    /**
     * Matching entries from the latest query, in display order, so an adapter position is also an
     * index here; rebuilt from scratch on each result.
     */
    var datas = mutableListOf<FileDaoBean>()
    /**
     * Unfiltered top-level list from the latest query, kept so a clicked nested entry can be
     * traced back to its top-level folder id.
     */
    internal var datasAll = listOf<FileDaoBean>()
    /**
     * Held as a field but not read or assigned anywhere in this activity.
     */
    var commonTipDialog: ZMCommonTipDialog? = null
    internal var progressDialog: ZMProgressDialog? = null
    /**
     * Created once and reused by reName, which resets its listener and text before each use.
     */
    var editContentDialog: ZMEditContentDialog? = null

    /**
     * Does nothing for a null or empty term. Otherwise a fresh LiveData is installed before
     * queryFileList runs and is then observed, so each call attaches one new observer to the newly
     * created object. Matching is a case-sensitive contains on title. For example, with keyword
     * "abc", a top-level file "abc1" and a folder whose fileDaoBeans JSON holds a file "xabc",
     * datas becomes [abc1, xabc].
     */
    internal fun getData(mkeyWord: String? = keyword){
        if (!mkeyWord.isNullOrEmpty()) {
            mViewModel.fileList = MutableLiveData()
            mViewModel.queryFileList()
            mViewModel.fileList.observe(this, object : Observer<List<FileDaoBean>> {
                override fun onChanged(t: List<FileDaoBean>) {
                    // Clears datas on every result, so an empty query result leaves an empty list
                    // and the adapter shows its empty view.
                    t?.apply {

                        datasAll = t
                        datas = mutableListOf<FileDaoBean>()
                        if (t.size > 0) {
                            val gson = Gson()
                            val type1 = object : TypeToken<MutableList<FileDaoBean>>() {}.type
                            for (i in t.indices) {
                                // A top-level entry is added only if it is not a folder and its
                                // title matches; every other entry falls through, and its children
                                // are searched when its fileDaoBeans string is not empty.
                                if (!t.get(i).isFolder && t.get(i).title.contains(mkeyWord)) {
                                    datas.add(t!!.get(i))
                                } else {
                                    if (!t.get(i).fileDaoBeans.isNullOrEmpty()) {
                                        // Nested levels are stored as JSON text, so each folder's
                                        // children are parsed into FileDaoBean objects with the
                                        // shared list type token.
                                        var bean = gson.fromJson<MutableList<FileDaoBean>>(
                                            t.get(i).fileDaoBeans,
                                            type1
                                        )
                                        for (j in bean.indices) {
                                            if (!bean.get(j).isFolder && bean.get(
                                                    j
                                                ).title.contains(mkeyWord)
                                            ) {
                                                datas.add(bean.get(j))
                                            } else {
                                                // Second-level entries use the same rule; a folder
                                                // or a non-matching entry has its own JSON children
                                                // parsed in turn.
                                                if (!bean.get(j).fileDaoBeans.isNullOrEmpty()) {
                                                    var beb = gson.fromJson<MutableList<FileDaoBean>>(
                                                        bean.get(j).fileDaoBeans,
                                                        type1
                                                    )
                                                    // Third-level entries are added on a title match
                                                    // alone, with no folder check, and nothing deeper is
                                                    // searched.
                                                    for (b in beb.indices) {
                                                        if (beb.get(b).title.contains(mkeyWord)) {
                                                            datas.add(beb.get(b))
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                           // Ends the refresh animation, but only when the result is non-empty;
                           // onRefresh also ends it right away.
                           findViewById<SmartRefreshLayout>(R.id.sry_content).finishRefresh()
                        }
                        // The adapter is handed datas, so the handlers below that index datas by
                        // adapter position see the same entries the list shows.
                        mAdapter.setNewInstance(datas)
                    }
                }
            })
        }

    }

    // 重命名
    private fun reName(i: Int, action: String) {
        // The dialog is built once with the title of the first entry renamed; later calls reuse
        // it.
        if (editContentDialog == null) {
            editContentDialog = ZMEditContentDialog(
                this@ZMSearchActivity,
                "重命名",
                null,
                datas.get(i).title
            )
        }
        // The listener is replaced on each call so the confirm action carries the current index
        // and action string.
        editContentDialog!!.setConfirmListen (ReNameListener(this, action, i))
        editContentDialog!!.show()

        // Sets the text again after showing, because the constructor only received the title of
        // the entry from the first call.
        editContentDialog!!.setContent("重命名", null, datas.get(i).title)
    }

     /**
      * Builds the progress dialog on first use and shows that same instance on every later call;
      * it is internal, so code outside this class in the module can trigger it.
      */
     internal fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ZMProgressDialog(this, 1)
        }
        progressDialog!!.showDialog(supportFragmentManager)
    }

    override fun setLayoutId(): Int {
        return R.layout.duod_activity_search

    }

    /**
     * Wires every control once. Nothing is loaded here; the first query runs in onResume with the
     * keyword read from the intent.
     */
    override fun initView(savedInstanceState: Bundle?) {
        var intent = getIntent()
        if (intent != null) {
            // The extra may be absent, which leaves keyword null and the list empty until the user
            // searches.
            keyword = intent.getStringExtra("keyword")
        }
        // Load-more is turned on, but no load-more listener is set here; only the refresh listener
        // is registered.
        findViewById<SmartRefreshLayout>(R.id.sry_content).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.sry_content).setOnRefreshListener(this)
        var lyContent = findViewById<LinearLayout>(R.id.ly_search)
        ZMStatusBarUtil.setPaddingSmart(this, lyContent)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { finish() }

        // Leaves selection mode: hides the top and bottom action bars and clears every item's
        // selection.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            val layout = findViewById<LinearLayout>(R.id.ly_top_file)
            layout.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_buttom_action)!!.visibility = View.GONE
            mAdapter.updateAllItems(false)

        }
        // Selects every item, then counts chosen non-folder entries and hides rename if more than
        // one. The action bars are not made visible here.
        findViewById<TextView>(R.id.tv_all_selector).setOnClickListener {
            mAdapter.updateAllItems(true)
            var counts = 0
            for (index in datas!!.indices) {
                if (datas!![index].isChoose && !datas!![index].isFolder) {
                    counts++
                }
            }
            if (counts > 1) {
                findViewById<TextView>(R.id.tv_rename).visibility = View.GONE
            }

        }
        // Only the keyboard's search action is handled. Returning true consumes it; any other
        // action returns false and gets the default handling.
        findViewById<EditText>(R.id.et_search_content).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyWord = v.text.toString().trim()

                // A blank or whitespace-only entry is rejected with a short toast, and keyword is
                // left unchanged.
                if (keyWord.isNotEmpty()) {
                    keyword = keyWord
                    getData(v.text.toString().trim())
                } else {
                    ZMToastUtils.showShort("搜索内容不能为空")
                }
                return@setOnEditorActionListener true
            }
            false
        }

        // Collects image paths from the selected entries that have a non-empty images JSON array
        // and passes them to the share helper, then leaves selection mode.
        findViewById<TextView>(R.id.tv_share).setOnClickListener {

            var files = mutableListOf<File>()
            if (datas!=null && datas.size>0){
                for (index in datas!!.indices) {

                    // Entries with no images contribute nothing, so selecting only such entries
                    // passes an empty file list to openFileByApp.
                    if (datas!!.get(index).isChoose&&  !datas!!.get(index).images.isNullOrEmpty()) {
                        val type = object : TypeToken<MutableList<String>>() {}.type
                        if (!datas!!.get(index).images.isNullOrEmpty()) {
                            val gson = Gson()
                            val images =
                                gson.fromJson<MutableList<String>>(datas!!.get(index).images, type)
                            for (element in images.indices) {
                                files.add(File(images.get(element)))
                            }
                        }
                    }

                }
            }
            ZMShareFileScan.openFileByApp(this, files)
            mAdapter.updateAllItems(false)
            findViewById<LinearLayout>(R.id.ly_buttom_action)!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_top_file)!!.visibility = View.GONE

        }

        // Delete is handled by a separate listener object that receives this activity.
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(DeleteClickListener(this))

        // Calls reName for each selected entry that has images. Because the dialog is shared, the
        // listener and text set for the last such index are the ones left in place.
        findViewById<TextView>(R.id.tv_rename).setOnClickListener {
            if (datas!=null && datas.size>0){
                for (index in datas!!.indices) {

                    if (datas!!.get(index).isChoose&& !datas!!.get(index).images.isNullOrEmpty()){
                        // The action string is passed through unchanged to ReNameListener.
                        reName(index, "renmae_search_fifle")
                    }
                }
            }

        }


        var emptyView = LayoutInflater.from(this).inflate(R.layout.duod_layout_empty,null)
        findViewById<RecyclerView>(R.id.rv_document).adapter = mAdapter
        // The inflated empty layout is shown whenever datas is empty, including before any search.
        mAdapter.setEmptyView(emptyView)
        mAdapter.setOnItemChildClickListener(object :
            OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {

                when (view.id) {
                    R.id.iv_choose_doc -> {
                        // Toggles the tapped item, then recounts selected non-folder entries in
                        // datas to update the bars.
                        mAdapter.updateItems(i)
                        var counts = 0
                        for (index in datas!!.indices) {
                            if (datas!![index].isChoose && !datas!![index].isFolder) {
                                counts++
                            }
                        }
                        // Rename needs exactly one target. For example, two chosen files give
                        // counts 2 and hide rename; after unchecking one, counts is 1 and rename
                        // shows again.
                        if (counts >= 2) {
                            findViewById<TextView>(R.id.tv_rename).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tv_rename).visibility = View.VISIBLE
                        }
                        // Selection mode lasts only while something is chosen; with counts at 0
                        // both action bars are hidden.
                        if (counts == 0) {
                            findViewById<LinearLayout>(R.id.ly_buttom_action)!!.visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.ly_top_file)!!.visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ly_buttom_action)!!.visibility =
                                View.VISIBLE
                            findViewById<LinearLayout>(R.id.ly_top_file)!!.visibility =
                                View.VISIBLE
                        }
                    }
                }
            }
        })

        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                madapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // Types 3, 4 and 6 open the photo preview with level 0; every other type opens
                // ZMComplateActivity with a folder id. Both paths do nothing when images is empty,
                // and both fail on a null creatTime because of the non-null assertion.
                if (datas.get(i).type == 3 || datas.get(i).type == 4 || datas.get(i).type == 6) {
                    if (!datas.get(i).images.isNullOrEmpty()) {
                        var list = arrayListOf<String>()
                        val type = object : TypeToken<MutableList<String>>() {}.type
                        // Copies the parsed JSON paths into an ArrayList for the Photo object.
                        Gson().fromJson<MutableList<String>>(datas.get(i).images, type)
                            .let {
                                for (element in it) {
                                    list.add(element)
                                }
                            }
                        // getType turns the numeric type into its display label for the preview.
                        val photo = Photo(list, getType(datas.get(i).type), datas.get(i).title, datas.get(i).cardType, 0, datas.get(i).creatTime!!)
                        startActivity(
                            Intent(
                                this@ZMSearchActivity,
                                ZMPreviewPhotoActivity::class.java
                            ).putExtra("photos", photo)
                        )
                    }
                } else {
                    if (!datas.get(i).images.isNullOrEmpty()) {
                        var list = arrayListOf<String>()
                        val type = object : TypeToken<MutableList<String>>() {}.type
                        Gson().fromJson<MutableList<String>>(datas.get(i).images, type)
                            .let {
                                for (element in it) {
                                    list.add(element)
                                }
                            }
                        val photo = Photo(list, getType(datas.get(i).type), datas.get(i).title, datas.get(i).cardType, datas.get(i).level, datas.get(i).creatTime!!)
                        // id stays 0 when the entry is at a level other than 0, 1 or 2, or when no
                        // creation-time match is found.
                        var id = 0
                        if (datas.get(i).level == 0) {
                             // A top-level entry passes its own id.
                             id = datas.get(i).id
                        } else if (datas.get(i).level == 1) {
                            val gsonid = Gson()
                            val typeid = object : TypeToken<MutableList<FileDaoBean>>() {}.type
                            // For a level-1 entry, each top-level folder's children are parsed and
                            // compared by creatTime, which acts as the link back to the folder.
                            // For example, a child with creatTime T inside folder id 7 gives id 7.
                            // The break only leaves the inner loop, so a later folder with a
                            // matching child overrides an earlier one.
                            for (index in datasAll.indices) {
                                if (datasAll.get(index).isFolder && !datasAll.get(index).fileDaoBeans.isNullOrEmpty()) {
                                    var listBean: MutableList<FileDaoBean> =
                                        gsonid.fromJson<MutableList<FileDaoBean>>(
                                            datasAll.get(index).fileDaoBeans,
                                            typeid
                                        )
                                    if (listBean.size > 0) {
                                        for (j in listBean.size - 1 downTo 0) {
                                            if (listBean.get(j).creatTime == datas.get(i).creatTime) {
                                                id = datasAll.get(index).id
                                                break
                                            }
                                        }
                                    }

                                }
                            }
                        } else if (datas.get(i).level == 2) {
                            val gsonid = Gson()
                            val typeid = object : TypeToken<MutableList<FileDaoBean>>() {}.type
                            // For a level-2 entry, the search goes one level deeper into each
                            // subfolder's children, but the id taken is still that of the
                            // top-level folder.
                            for (index in datasAll.indices) {
                                if (datasAll.get(index).isFolder && !datasAll.get(index).fileDaoBeans.isNullOrEmpty()) {
                                    var listBean: MutableList<FileDaoBean> =
                                        gsonid.fromJson<MutableList<FileDaoBean>>(
                                            datasAll.get(index).fileDaoBeans,
                                            typeid
                                        )
                                    if (listBean.size > 0) {
                                        for (k in listBean.indices) {
                                            if (listBean.get(k).isFolder && !listBean.get(k).fileDaoBeans.isNullOrEmpty()) {
                                                var listBean2: MutableList<FileDaoBean> =
                                                    gsonid.fromJson<MutableList<FileDaoBean>>(
                                                        listBean.get(k).fileDaoBeans,
                                                        typeid
                                                    )
                                                // The break ends only this innermost loop, so the
                                                // remaining subfolders and top-level folders are
                                                // still scanned.
                                                for (f in listBean2.size - 1 downTo 0) {
                                                    if (listBean2.get(f).creatTime == datas.get(i).creatTime) {
                                                        id = datasAll.get(index).id
                                                        break
                                                    }
                                                }

                                            }
                                        }

                                    }

                                }
                            }


                        }

                        startActivity(
                            Intent(
                                this@ZMSearchActivity,
                                ZMComplateActivity::class.java
                            ).putExtra("id", id).putExtra("photos", photo)
                        )
                    }
                }
                // Opening an item always ends selection mode, whether or not an activity was
                // started.
                mAdapter.updateAllItems(false)
                findViewById<LinearLayout>(R.id.ly_buttom_action)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_top_file)!!.visibility = View.GONE
            }
        })

    }

    /**
     * Left empty; results are observed inside getData instead.
     */
    override fun startObserve() {

    }

    @SuppressLint("SuspiciousIndentation")
    override fun initData() {

    }

    /**
     * Repeats the search with the stored keyword and stops the refresh animation at once instead
     * of waiting for the result. The action bars are hidden, but the adapter's selection flags are
     * not cleared here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getData()
        findViewById<SmartRefreshLayout>(R.id.sry_content).finishRefresh()
        findViewById<LinearLayout>(R.id.ly_buttom_action)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_top_file)!!.visibility = View.GONE
    }

    /**
     * Running the query on every resume refreshes the results after returning from preview, rename
     * or other screens. Each call also registers a new observer in getData.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }
    /**
     * The view model comes from Koin's Android view-model extension.
     */
    override fun initVM(): ZMCameraViewModel {
        return getViewModel()
    }
    /**
     * Maps type codes 1 to 6 to their display labels; any other value, including 0, gets the
     * document-scan label.
     */
    private fun getType(type: Int): String {
        return when (type){
            1->{
                "证件扫描"
            }
            2->{
                "文字识别"

            }
            3->{
                "红酒识别"

            }
            4->{
                "营业执照核验"

            }
            5->{
                "试卷分析"
            }
            6->{
                "拍照翻译"
            }
            else->{
                "文档扫描"
            }
        }
    }
}

/*
 * Shows the user's scanned documents as a list up to three levels deep and drives the actions on
 * them: opening, previewing, searching, sharing, renaming, deleting, sorting and creating folders.
 * The ViewModel's fileList fills the top level into datas. Opening a folder parses its
 * fileDaoBeans JSON into childDatas or childTwoDatas, and level decides which of the three lists
 * getDatas() returns and the adapter shows. Most handlers read and sort through getDatas(), so
 * level must be set before a list is sorted or handed to the adapter. onResume and a search both
 * go through toOne, which drops to the top level and reloads from the ViewModel; the observer then
 * sorts and redisplays the result.
 */
package com.yk.scan.desktops.ui.mine

import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yk.scan.desktops.R
import com.yk.scan.desktops.adapter.ZMMineDocumentAdapter
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.dialog.ZMCommonTipDialog
import com.yk.scan.desktops.dialog.ZMEditContentDialog
import com.yk.scan.desktops.dialog.ZMMoreFoldDialog
import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.dialog.ZMSortDialog
import com.yk.scan.desktops.ext.showSoftInput
import com.yk.scan.desktops.ui.base.BaseZMVMFragment
import com.yk.scan.desktops.ui.camera.ZMCameraNewActivity
import com.yk.scan.desktops.ui.home.ZMComplateActivity
import com.yk.scan.desktops.ui.huoshan.page.ZMFunctionalDisplayActivity
import com.yk.scan.desktops.ui.translate.ZMCameraTranslateActivity
import com.yk.scan.desktops.ui.zmscan.ZMShareFileScan
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils
import com.yk.scan.desktops.vm.ZMCameraViewModel
import org.jetbrains.anko.support.v4.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File
import java.lang.reflect.Type

/**
 * Implements OnRefreshListener so the pull-to-refresh layout can call onRefresh; the ViewModel
 * comes from Koin through initVM.
 */
class ZMMineDocumentFragment : BaseZMVMFragment<ZMCameraViewModel>(), OnRefreshListener {

    /**
     * Created on first use with the host activity, so it must not be touched before the fragment
     * is attached. The one adapter instance serves every level, and each level change swaps its
     * list with setNewInstance.
     */
    val mAdapter: ZMMineDocumentAdapter by lazy {
        ZMMineDocumentAdapter(requireActivity())
    }
    /**
     * Picks the branch in sortData. Values 0 through 5 are handled and any other value leaves the
     * order as it is; onRefresh resets it to 0.
     */
    internal var sortType = 0
    /**
     * Top-level list from the ViewModel. startObserve passes this same list object through
     * oldDatas, so it is also the list the adapter holds at level 0.
     */
    internal var datas: MutableList<FileDaoBean> = mutableListOf()
    /**
     * Index in datas of the top-level folder that was opened. It is set only by a click at level 0
     * and is later used to pick the id sent with a file opened from any deeper level.
     */
    internal var positon = 0
    /**
     * Contents of the opened top-level folder, parsed from its fileDaoBeans JSON; empty when that
     * field is null or empty.
     */
    internal var childDatas: MutableList<FileDaoBean> = mutableListOf()
    /**
     * Contents of a folder opened at level 1, parsed the same way.
     */
    internal var childTwoDatas: MutableList<FileDaoBean> = mutableListOf()
    /**
     * Index of the item last clicked at level 1.
     */
    internal var childPositon = 0
    /**
     * Current depth: 0 shows datas, 1 childDatas, 2 childTwoDatas. Only an item click moves it
     * down, and only tv_back_level and toOne move it up.
     */
    internal var level = 0
    /**
     * Holds whichever list getDatas() last returned. getDatas() reassigns it on every call, so its
     * value reflects the last call and not a stored choice.
     */
    private var oldDatas: MutableList<FileDaoBean> = mutableListOf()
    /**
     * Each view below is looked up from requireView() on first access and then cached by lazy.
     * They may only be used after onCreateView, and a recreated view would leave them pointing at
     * the old widgets.
     */
    private val sry_content by lazy { requireView().findViewById<SmartRefreshLayout>(R.id.sry_content) }
    private val ll_document_top by lazy { requireView().findViewById<View>(R.id.ll_document_top) }
    private val btn_setting by lazy { requireView().findViewById<View>(R.id.btn_setting) }
    private val iv_home_wdsm by lazy { requireView().findViewById<View>(R.id.iv_home_wdsm) }
    private val iv_home_pzfy by lazy { requireView().findViewById<View>(R.id.iv_home_pzfy) }
    private val iv_home_wzsb by lazy { requireView().findViewById<View>(R.id.iv_home_wzsb) }
    private val iv_home_sjfx by lazy { requireView().findViewById<View>(R.id.iv_home_sjfx) }
    private val iv_home_mhl by lazy { requireView().findViewById<View>(R.id.iv_home_mhl) }
    private val iv_home_lzpxf by lazy { requireView().findViewById<View>(R.id.iv_home_lzpxf) }
    private val iv_home_rxkt by lazy { requireView().findViewById<View>(R.id.iv_home_rxkt) }
    private val iv_home_bbfx by lazy { requireView().findViewById<View>(R.id.iv_home_bbfx) }
    private val tv_cancel by lazy { requireView().findViewById<View>(R.id.tv_cancel) }
    private val ly_top by lazy { requireView().findViewById<LinearLayout>(R.id.ly_top) }
    private val ly_top_file by lazy { requireView().findViewById<LinearLayout>(R.id.ly_top_file) }
    private val ly_buttom_action by lazy { requireView().findViewById<LinearLayout>(R.id.ly_buttom_action) }
    private val home_function_all by lazy { requireView().findViewById<ConstraintLayout>(R.id.home_function_all) }
    private val tv_all_selector by lazy { requireView().findViewById<View>(R.id.tv_all_selector) }
    private val tv_rename by lazy { requireView().findViewById<TextView>(R.id.tv_rename) }
    private val tv_back_level by lazy { requireView().findViewById<View>(R.id.tv_back_level) }
    private val iv_add_fold by lazy { requireView().findViewById<View>(R.id.iv_add_fold) }
    private val ly_search by lazy { requireView().findViewById<LinearLayout>(R.id.ly_search) }
    private val iv_search by lazy { requireView().findViewById<View>(R.id.iv_search) }
    private val et_search_content by lazy { requireView().findViewById<EditText>(R.id.et_search_content) }
    private val tv_cancle by lazy { requireView().findViewById<View>(R.id.tv_cancle) }
    private val tv_share by lazy { requireView().findViewById<View>(R.id.tv_share) }
    private val tv_delete by lazy { requireView().findViewById<View>(R.id.tv_delete) }
    private val rv_document by lazy { requireView().findViewById<RecyclerView>(R.id.rv_document) }
    private val iv_sort by lazy { requireView().findViewById<View>(R.id.iv_sort) }

    override fun initVM(): ZMCameraViewModel = getViewModel<ZMCameraViewModel>()

    /**
     * First load; onResume also reloads through toOne.
     */
    override fun initData() {
        getData()
    }
    internal var isRefresh = false

    /**
     * Asks the ViewModel to load the file list; the result arrives through fileList in
     * startObserve, not as a return value. Any exception is swallowed, so a failed call leaves the
     * shown list unchanged.
     */
    private fun getData(){
        try {
            mViewModel?.queryFileList()
        } catch (ex: Exception) {

        }
    }

    override fun startObserve() {
        // Observes with the fragment as lifecycle owner; a null emission is ignored.
        mViewModel.fileList.observe(this, Observer {
            it?.let { list ->
                sry_content.finishRefresh()
                datas = list
                // The list is sorted by creation time and then reversed in place. This ignores
                // sortType, so every reload shows this order even if toOne kept an earlier sort
                // choice.
                datas.sortWith(FileListCreateTimeComparator<FileDaoBean>())
                datas.reverse()
                // datas and oldDatas are now the same list object, so the adapter and later
                // getDatas() calls at level 0 share it.
                oldDatas = datas
                mAdapter.setNewInstance(oldDatas)
                mAdapter.updateAllItems(false)
            }
        })
    }

    /**
     * Wires every control. The bars ly_top, ly_top_file, ly_search, ly_buttom_action and
     * home_function_all are switched by hand in each handler, so a new mode must reset all of them
     * consistently.
     */
    override fun initView() {
        sry_content.setEnableLoadMore(true)
        sry_content.setOnRefreshListener(this)
        //设置状态栏padding
        ZMStatusBarUtil.setPaddingSmart(requireActivity(), ll_document_top)
        // btn_setting opens ZMProtectActivity. The home shortcuts below open the camera with a
        // contentType of 0, 2 or 5, the translate camera, or ZMFunctionalDisplayActivity with 11,
        // 12, 16 or 18; each number is passed unchanged as the contentType extra.
        ZMRxUtils.doubleClick(btn_setting, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<ZMProtectActivity>()
            }
        })
        ZMRxUtils.doubleClick(iv_home_wdsm, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(0)
            }
        })
        ZMRxUtils.doubleClick(iv_home_pzfy, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(
                    Intent(
                        requireActivity(),
                        ZMCameraTranslateActivity::class.java
                    )
                )
            }
        })
        ZMRxUtils.doubleClick(iv_home_wzsb, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(2)
            }
        })
        ZMRxUtils.doubleClick(iv_home_sjfx, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toCamera(5)
            }
        })
        ZMRxUtils.doubleClick(iv_home_mhl, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toFunctionalDisplayActivity(11)
            }
        })
        ZMRxUtils.doubleClick(iv_home_lzpxf, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toFunctionalDisplayActivity(12)
            }
        })
        ZMRxUtils.doubleClick(iv_home_rxkt, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toFunctionalDisplayActivity(16)
            }
        })
        ZMRxUtils.doubleClick(iv_home_bbfx, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toFunctionalDisplayActivity(18)
            }
        })
        // Leaves selection mode: the normal top bar and shortcuts return, and the adapter is
        // called with false.
        tv_cancel.setOnClickListener {
            //取消
            ly_top.visibility = View.VISIBLE
            ly_top_file.visibility = View.GONE
            ly_buttom_action.visibility = View.GONE
            home_function_all.visibility = View.VISIBLE
            mAdapter.updateAllItems(false)
        }
        // Marks items through the adapter, then counts chosen entries that are not folders. With
        // more than one such file, rename is hidden because reName edits one title at a time. For
        // example, 3 files and 1 folder give a count of 3 and hide it; 1 file and 2 folders give 1
        // and leave it as it was.
        tv_all_selector.setOnClickListener {
            mAdapter.updateAllItems(true)
            var count = 0
            for (i in 0 until getDatas().size) {
                if (getDatas()[i].isChoose&&!getDatas()[i].isFolder) {
                    count++
                }
            }
            if (count > 1) {
                tv_rename.visibility = View.GONE
            }
        }
        // Moves one level up, 2 to 1 or 1 to 0; any other level stays unchanged. Add-folder is
        // shown again either way, and the back button hides once level reaches 0. The bars are
        // then restored, and the list for the new level is re-sorted with the current sortType
        // before it goes to the adapter.
        tv_back_level.setOnClickListener {
            if (level == 2) {
                level = 1
                iv_add_fold.visibility = View.VISIBLE
            } else if (level == 1) {
                level = 0
                iv_add_fold.visibility = View.VISIBLE
            }
            if (level == 0) {
                tv_back_level.visibility = View.GONE
            }
            if (ly_buttom_action.visibility == View.VISIBLE) {
                ly_buttom_action.visibility = View.GONE
            }
            if (ly_top_file.visibility == View.VISIBLE) {
                ly_top_file.visibility = View.GONE
            }
            if (ly_search.visibility == View.VISIBLE) {
                ly_search.visibility = View.GONE
            }
            if (ly_top.visibility == View.GONE) {
                ly_top.visibility = View.VISIBLE
            }
            if (home_function_all.visibility == View.GONE) {
                home_function_all.visibility = View.VISIBLE
            }
            sortData()
            mAdapter.setNewInstance(getDatas())
        }
        // Opens the search bar with an empty field and shows the keyboard. The list itself is not
        // filtered here; the search runs in ZMSearchActivity.
        iv_search.setOnClickListener {
            iv_search.showSoftInput()
            et_search_content.setText("")
            ly_top.visibility = View.GONE
            ly_search.visibility = View.VISIBLE
        }
        // Closes search. getDatas() is called only for its side effect of pointing oldDatas at the
        // current level's list before the adapter is told to redraw.
        tv_cancle.setOnClickListener {
            ly_top.visibility = View.VISIBLE
            ly_search.visibility = View.GONE
            ly_top_file.visibility = View.GONE
            getDatas()
            mAdapter.notifyDataSetChanged()
        }
        et_search_content.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Only the keyboard's search action is consumed; returning false for other actions
            // lets the default editor handling run.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) = when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val keyword = v!!.text.toString().trim()
                    // trim() runs first, so a keyword of only spaces counts as empty and shows the
                    // toast.
                    if (keyword.isNotEmpty()) {
                        //跳转搜索页
                        MmkvUtil.set("isFirst", true)
                        startActivityForResult(
                            Intent(requireActivity(), ZMSearchActivity::class.java).putExtra(
                                "keyword",
                                v.text.toString().trim()
                            ), 300
                        )
                        toOne()
                    } else {
                        ZMToastUtils.showShort("搜索内容不能为空")
                    }
                    true
                }
                else -> false
            }
        })
        // Collects the image files of every chosen item at the current level. Each item's images
        // field is a JSON array of paths, and items with a null or empty field add nothing. The
        // list goes to openFileByApp even when empty, and selection mode is then left the same way
        // tv_cancel does.
        tv_share.setOnClickListener {
            //分享
            val listFiles: MutableList<File> = mutableListOf()
            if (getDatas().size > 0) {
                for (i in 0 until getDatas().size) {
                    if (getDatas()[i].isChoose) {
                        //获取到图片地址
                        var images = getDatas()[i].images
                        if (!images.isNullOrEmpty()) {
                            val results = Gson().fromJson<List<String>>(getDatas()[i].images, ShareImageListType().type)
                            for (j in results.indices) {
                                listFiles.add(File(results[j]))
                            }
                        }
                    }
                }
            }
            ZMShareFileScan.openFileByApp(requireActivity(), listFiles)
            ly_top.visibility = View.VISIBLE
            ly_top_file.visibility = View.GONE
            ly_buttom_action.visibility = View.GONE
            home_function_all.visibility = View.VISIBLE
            mAdapter.updateAllItems(false)

        }
        // Deletion, item child clicks, sorting and new folders are handled by separate listener
        // classes that receive this fragment and can reach its internal lists, positions and
        // level.
        tv_delete.setOnClickListener(DeleteFilesClickListener(this))
        // Opens rename for each chosen non-folder item in turn, all through the one shared
        // editContentDialog; select-all hides this button once more than one file is chosen.
        tv_rename.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (getDatas().size > 0) {
                    for (i in 0 until getDatas().size) {
                        if (getDatas()[i].isChoose && !getDatas()[i].isFolder) {
                            reName(i,"renmae_fifle")
                        }
                    }
                }
            }
        })
        rv_document.adapter = mAdapter
        // Shown by the adapter when the current level's list is empty, such as a folder with no
        // files.
        mAdapter.setEmptyView(LayoutInflater.from(requireActivity()).inflate(R.layout.duod_layout_empty, null))
        mAdapter.setOnItemChildClickListener(DocumentItemChildClickListener(this))
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(madapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Types 3, 4 and 6 always open the photo preview, even inside folders, and never
                // descend; an item of these types with no images does nothing on click.
                if (getDatas()[position].type == 3 ||
                    getDatas()[position].type == 4 ||
                    getDatas()[position].type == 6
                ) {
                    if (!getDatas()[position].images.isNullOrEmpty()) {
                        val urls: MutableList<String> = mutableListOf()
                        val results = Gson().fromJson<List<String>>(getDatas()[position].images, PreviewImageListType().type)
                        for (i in results.indices) {
                            urls.add(results[i])
                        }
                        // Photo carries the image paths, the label from getType, the title, the
                        // card type, the current level and the creation time. creatTime must be
                        // non-null, or the !! throws.
                        val bean = Photo(
                            urls,
                            getType(getDatas()[position].type),
                            getDatas()[position].title,
                            getDatas()[position].cardType,
                            level,
                            getDatas()[position].creatTime!!
                        )
                        MmkvUtil.set("isFirst", true)
                        startActivity(
                            Intent(
                                requireActivity(),
                                ZMPreviewPhotoActivity::class.java
                            ).putExtra("photos", bean)
                        )
                    }
                } else {
                    // Skips a click whose position lies beyond the current list before any state
                    // changes.
                    if (getDatas().size > position) {
                        mAdapter.updateAllItems(false)
                        // Remembers the clicked item so deeper levels can find their parent:
                        // positon at level 0, childPositon at level 1, nothing at level 2.
                        if (level == 0) {
                            positon = position
                        } else if (level == 1) {
                            childPositon = position
                        }
                        if (getDatas()[position].isFolder) {
                            tv_back_level.visibility = View.VISIBLE
                            // Descends one level. From level 0, the clicked folder's fileDaoBeans
                            // become childDatas; for example, tapping item 3 sets positon to 3 and
                            // level to 1. From level 1 they become childTwoDatas and level becomes
                            // 2. At level 2 neither branch matches, so the same list is simply
                            // re-sorted.
                            if (level == 0) {
                                iv_add_fold.visibility = View.VISIBLE
                                if (getDatas()[position].isFolder) {
                                    val listType2: Type =
                                        FolderFileListType().type
                                    // positon was set to position just above, so this reads the
                                    // clicked folder.
                                    if (getDatas()[positon].fileDaoBeans.isNullOrEmpty()) {
                                        childDatas = mutableListOf()
                                    } else {
                                        childDatas = Gson().fromJson<MutableList<FileDaoBean>>(
                                            getDatas()[positon].fileDaoBeans,
                                            listType2
                                        )

                                    }
                                }
                                // level must change before sortData and setNewInstance so that
                                // getDatas() returns the child list. The sort and adapter swap
                                // after this branch then run a second time on the same list.
                                level = 1
                                sortData()
                                mAdapter.setNewInstance(getDatas())
                            } else if (level == 1) {
                                // Add-folder is hidden once the view reaches level 2;
                                // tv_back_level and toOne show it again.
                                iv_add_fold.visibility = View.GONE
                                if (getDatas()[position].isFolder) {
                                    val listType3: Type =
                                        SubfolderFileListType().type
                                    if (getDatas()[position].fileDaoBeans.isNullOrEmpty()) {
                                        childTwoDatas = mutableListOf()
                                    } else {
                                        childTwoDatas = Gson().fromJson<MutableList<FileDaoBean>>(
                                            getDatas()[position].fileDaoBeans,
                                            listType3
                                        )

                                    }
                                }
                                level = 2
                            }
                            sortData()
                            mAdapter.setNewInstance(getDatas())
                        } else {
                            // A plain file opens ZMComplateActivity with its images; with no
                            // images, the click only resets the bars below.
                            if (!getDatas()[position].images.isNullOrEmpty()) {
                                val urls: MutableList<String> = mutableListOf()
                                val results = Gson().fromJson<List<String>>(getDatas()[position].images, DocumentImageListType().type)
                                for (i in results.indices) {
                                    urls.add(results[i])
                                }
                                val bean = Photo(
                                    urls,
                                    getType(getDatas()[position].type),
                                    getDatas()[position].title,
                                    getDatas()[position].cardType,
                                    level,
                                    getDatas()[position].creatTime!!
                                )
                                // The id sent always belongs to a top-level entry: the file itself
                                // at level 0, or the top-level folder at positon when deeper. With
                                // positon 3, a file at any depth inside that folder sends
                                // datas[3].id.
                                val id = if (level==0){
                                    datas[position].id
                                }else{
                                    datas[positon].id
                                }
                                MmkvUtil.set("isFirst", true)
                                startActivity(
                                    Intent(
                                        requireActivity(),
                                        ZMComplateActivity::class.java
                                    ).putExtra("id",id).putExtra("photos", bean)
                                )
                            }
                        }
                        // Runs for both folders and files, after navigation or launch.
                        ly_buttom_action.visibility = View.GONE
                        ly_search.visibility = View.GONE
                        ly_top_file.visibility = View.GONE
                        ly_top.visibility = View.GONE
                        home_function_all.visibility = View.VISIBLE
                    }
                }
            }
        })
        ZMRxUtils.doubleClick(iv_sort, SortClick(this))
        iv_add_fold.setOnClickListener(NewFolderClickListener(this))
    }

    /**
     * Returns the live list for the current level, not a copy, and stores it in oldDatas. Callers
     * that sort or edit the result change that level's data directly. A level outside 0 to 2 would
     * return whatever oldDatas last held.
     */
    fun getDatas(): MutableList<FileDaoBean> {
        if (level == 0) {
            oldDatas = datas
        } else if (level == 1) {
            oldDatas = childDatas
        } else if (level == 2) {
            oldDatas = childTwoDatas
        }
        return oldDatas
    }

    private fun toFunctionalDisplayActivity(contentType: Int) {
        startActivity(
            Intent(requireActivity(), ZMFunctionalDisplayActivity::class.java).putExtra(
                "contentType",
                contentType
            )
        )
    }

    /**
     * Maps type codes 1 to 6 to a display label for Photo; 0 and any other value fall back to the
     * document-scan label.
     */
    private fun getType(type: Int) = when (type) {
        1 -> "证件扫描"
        2 -> "文字识别"
        3 -> "红酒识别"
        4 -> "营业执照核验"
        5 -> "试卷分析"
        6 -> "拍照翻译"
        else -> "文档扫描"
    }

    /**
     * Uses requireContext, so it must run while the fragment is attached.
     */
    private fun toCamera(contentType: Int) {
        startActivity(Intent(requireContext(), ZMCameraNewActivity::class.java).putExtra(
            "contentType",
            contentType
        ))
    }

    /**
     * 回到顶层并重新加载数据
     */
    private fun toOne() {
        isRefresh = true
        // Both child lists and both remembered positions are cleared, so no folder stays open;
        // sortType is kept.
        childDatas = mutableListOf()
        childTwoDatas = mutableListOf()
        level = 0
        positon = 0
        childPositon = 0
        oldDatas = mutableListOf()
        // datas and oldDatas become new empty lists, so anything reading them before the ViewModel
        // answers sees nothing. The adapter keeps the previous list until the observer replaces
        // it.
        datas = mutableListOf()
        ly_top.visibility = View.VISIBLE
        ly_search.visibility = View.GONE
        ly_top_file.visibility = View.GONE
        ly_buttom_action.visibility = View.GONE
        tv_back_level.visibility = View.GONE
        iv_add_fold.visibility = View.VISIBLE
        home_function_all.visibility = View.VISIBLE
        // Reload; the observer fills datas again.
        getData()
    }

    override fun onResume() {
        super.onResume()
        // Every return to this fragment, including from preview, search or ZMComplateActivity,
        // drops to the top level and reloads, so an open folder is not kept.
        toOne()
    }

    /**
     * Only the top level reloads from the ViewModel. Inside a folder the refresh ends at once and
     * the shown list is left alone. sortType goes back to 0 either way, though a deeper list is
     * not re-sorted here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        sortType = 0
        if (level == 0) {
            getData()
        } else {
            sry_content.finishRefresh()
        }
        ly_buttom_action.visibility = View.GONE
        ly_top.visibility = View.VISIBLE
        ly_top_file.visibility = View.GONE
        ly_search.visibility = View.GONE
        home_function_all.visibility = View.VISIBLE
    }

    override fun setLayoutResId(): Int = R.layout.duod_fragment_mine_document

    var isInvertSord = true

    /**
     * Sorts the current level's list in place with the comparator for sortType, then redraws.
     * Types 0, 2 and 5 reverse the list after sorting, so their final order is the opposite of
     * their comparator's; 1, 3 and 4 keep it. Any other sortType only redraws. getDatas() is
     * called for each step but returns the same list every time.
     */
    fun sortData() {
        when (sortType) {
            0 -> {
                getDatas().sortWith(CreateTimeNewToOldComparator<FileDaoBean>())
                getDatas().reverse()
            }
            1 -> {
                getDatas().sortWith(CreateTimeOldToNewComparator<FileDaoBean>())
            }
            2 -> {
                getDatas().sortWith(UpdateTimeNewToOldComparator<FileDaoBean>())
                getDatas().reverse()
            }
            3 -> {
                getDatas().sortWith(UpdateTimeOldToNewComparator<FileDaoBean>())
            }
            4 -> {
                getDatas().sortWith(TitleAToZComparator<FileDaoBean>())
            }
            5 -> {
                getDatas().sortWith(TitleZToAComparator<FileDaoBean>())
                getDatas().reverse()
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    var commonTipDialog: ZMCommonTipDialog? = null
    var sortDialog: ZMSortDialog? = null
    /**
     * Built on the first showProgressDialog call and reused afterwards.
     */
    internal var progressDialog: ZMProgressDialog? = null
    var moreFoldDialog: ZMMoreFoldDialog? = null
    var editContentDialog: ZMEditContentDialog? = null

    /**
     * 重命名
     */
    fun reName(position: Int,type:String) {
        // The dialog is built once with the first item's title and kept. Later calls reuse it, so
        // the setContent call after show is what loads the current item's title.
        if (editContentDialog==null) {
            editContentDialog = ZMEditContentDialog(requireActivity(),"重命名", mContent = getDatas()[position].title)
        }
        // A new RenameConfirmListener is set on each call, carrying type and position so the
        // confirm step knows which entry at the current level to rename.
        editContentDialog!!.setConfirmListen(RenameConfirmListener(this,type,position))
        editContentDialog!!.show()
        editContentDialog!!.setContent("重命名", mContent = getDatas()[position].title)
    }

    /**
     * 生成过程中弹窗提示
     */
    fun showProgressDialog() {
        // Created once with the argument 1 and shown through the child fragment manager, which
        // ties it to this fragment.
        if (progressDialog == null) {
            progressDialog = ZMProgressDialog(requireActivity(), 1)
        }
        progressDialog!!.showDialog(childFragmentManager)
    }
}

/*
 * Shows a bottom dialog where the user browses folders at most two levels deep and picks where a
 * scanned document is saved or moved. Top-level folders come from the view model's file LiveData,
 * and a folder's children are decoded from its JSON field with Gson only when the user taps it.
 * Item taps and the back button move a level counter between 0 and 2, and the positions and child
 * lists they record are what the save button passes to the listener. initView must run after the
 * view exists, because every step uses requireView, and it creates the adapter before loading
 * data.
 */
package com.yk.scan.desktops.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.yk.scan.desktops.R
import com.yk.scan.desktops.adapter.ZMFolderAdapter
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.ui.home.ZMScanSaveActivity
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.vm.ZMCameraViewModel

/**
 * type 2 switches the title wording to moving, and type 1 makes the save button only close the
 * dialog without calling the listener.
 */
class ZMFileButtomDialog(val mContext: Context, var mViewModel: ZMCameraViewModel, var type: Int = 0) : ZMCommonDialog() {
    internal var progressDialog: ZMProgressDialog? = null
    internal var adapter: ZMFolderAdapter? = null
    /**
     * Holds only folders, filtered from the top-level entries; positon indexes this list, not
     * datasAll.
     */
    internal var datas: MutableList<FileDaoBean> = ArrayList()
    var listener: OnSelectSaveListener? = null
    /**
     * Depth of the current view: 0 lists top-level folders, 1 lists the subfolders of
     * datas[positon], and 2 means a subfolder is chosen and nothing is listed.
     */
    internal var level: Int = 0
    /**
     * Index of the chosen folder in datas; it stays 0 until a top-level tap, so saving at level 0
     * uses the first folder.
     */
    internal var positon: Int = 0
    /**
     * Index into childDatas, which holds folders only, set when a level-1 item is tapped.
     */
    private var childPositon: Int = 0
    internal var childDatas: MutableList<FileDaoBean> = ArrayList()
    internal var datasAll: List<FileDaoBean> = ArrayList()
    /**
     * Every entry, files included, decoded from the chosen top-level folder's JSON.
     */
    internal var childDatasAll: MutableList<FileDaoBean> = ArrayList()
    /**
     * Every entry decoded from the chosen subfolder's JSON, rebuilt on each level-1 tap.
     */
    private var childTwoDatasAll: MutableList<FileDaoBean> = ArrayList()
    /**
     * Loads folders only when the host is ZMScanSaveActivity; otherwise the list stays empty. A
     * fresh MutableLiveData replaces the view model's field, and the dialog is the lifecycle
     * owner, so the observer stops when the dialog is destroyed.
     */
    internal fun getTaksList() {
        if (mContext is ZMScanSaveActivity) {
            mViewModel?.fileList = MutableLiveData()
            mViewModel?.queryFileList()
            mViewModel?.fileList?.observe(this, object : Observer<List<FileDaoBean>?> {
                override fun onChanged(data: List<FileDaoBean>?) {
                    if (data != null) {
                        // Keeps the unfiltered list, while only folders are appended to datas for
                        // display.
                        datasAll = data
                        for (i in data.indices) {
                            if (data.get(i).isFolder()) datas.add(data.get(i))
                        }
                        // The adapter is created in initView before this method is called, so the
                        // !! holds on that path.
                        adapter!!.setNewInstance(datas)
                        // When there are no folders, visibility is left as the layout defines it.
                        if (datas != null && datas.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.ry_save_index).setAdapter(adapter)
                        }
                    }
                }
            })
        }
    }

    private fun initView() {
        // The observer only appends to datas, so the list is emptied here before loading.
        datas = ArrayList()
        childDatas = ArrayList()
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                dismiss()
            }
        })
        // Must exist before getTaksList runs, because its observer calls adapter!!.
        adapter = ZMFolderAdapter(mContext)
        getTaksList()
        if (type == 2) {
            requireView().findViewById<TextView>(R.id.tv_title).setText("移动至所有文档")
        }
        // Click handling for the new-folder button is done by NewFolderClick, which receives this
        // dialog.
        ZMRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_new_create), NewFolderClick(this))
        ZMRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_save), object : ZMRxUtils.OnEvent {
            public override fun onEventClick() {
                // 保存文件
                if (type != 1) {
                    // The size check keeps datas[positon] in range; the dialog is dismissed in
                    // every case.
                    if (datas != null && datas.size >= 1 && listener != null) {
                        // The id is always that of the top-level folder at positon; level, the two
                        // positions and the child lists tell the listener how deep the target is.
                        // Example: tapping folder B at index 1, then its first subfolder C, then
                        // save, sends B.id, level 2, positon 1 and childPositon 0.
                        listener!!.save(datas[positon]!!.id, datas, level, positon, childPositon, childDatasAll, childTwoDatasAll)
                    }
                }
                dismiss()
            }
        })
        ZMRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_back_level), object : ZMRxUtils.OnEvent {
            public override fun onEventClick() {
                // Level 1 is checked before level 2 so one click steps back exactly one level:
                // level 2 becomes 1 below and is not tested again, whereas checking 2 first would
                // let a level-2 click fall through to 0.
                if (level == 1) {
                    requireView().findViewById<TextView>(R.id.tv_new_create).setEnabled(true)
                    requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.shape_coloraccent_20)
                    requireView().findViewById<TextView>(R.id.tv_title).setText("文档保存至'所有文档'")
                    requireView().findViewById<TextView>(R.id.tv_title_tip).setText("")
                    requireView().findViewById<TextView>(R.id.tv_title_tip).setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.tv_back_level).setVisibility(View.GONE)
                    // Returning to the top shows datas again, or the empty view when no folders
                    // were loaded.
                    if (datas != null && datas.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE
                        adapter!!.setNewInstance(datas)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.VISIBLE
                    }
                    level = 0
                }
                if (level == 2) {
                    requireView().findViewById<TextView>(R.id.tv_new_create).setEnabled(true)
                    requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.shape_coloraccent_20)
                    // Back at level 1, the title and tip again name the folder at positon, and the
                    // list shows its subfolders from childDatas.
                    requireView().findViewById<TextView>(R.id.tv_title).setText("文档保存至'" + datas!![positon]!!.title + "'")
                    requireView().findViewById<TextView>(R.id.tv_title_tip).setText(datas!![positon]!!.title.toString())
                    requireView().findViewById<TextView>(R.id.tv_title_tip).setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tv_back_level).setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tv_child_title_tip).setVisibility(View.GONE)
                    if (childDatas != null && childDatas.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE
                        adapter!!.setNewInstance(childDatas)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.VISIBLE
                    }
                    level = 1
                }
            }
        })
        // Each tap goes one level deeper; the same adapter is reused and only its data list is
        // swapped.
        adapter!!.setOnItemClickListener(object : OnItemClickListener {
            public override fun onItemClick(madapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                //跳转
                if (datas != null && datas.size > 0) {
                    if (level == 0) {
                        // position refers to the adapter's current list, which at level 0 is
                        // datas.
                        positon = position
                        level = 1
                        requireView().findViewById<TextView>(R.id.tv_new_create).setEnabled(true)
                        requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.shape_coloraccent_20)
                        requireView().findViewById<TextView>(R.id.tv_title).setText("文档保存至'" + datas!![position]!!.title + "'")
                        requireView().findViewById<TextView>(R.id.tv_title_tip).setText(datas!![position]!!.title.toString())
                        requireView().findViewById<TextView>(R.id.tv_back_level).setVisibility(View.VISIBLE)
                        requireView().findViewById<TextView>(R.id.tv_title_tip).setVisibility(View.VISIBLE)
                        // Rebuilt on each tap so subfolders of a folder opened earlier do not
                        // remain.
                        childDatas = ArrayList()
                        // An empty JSON field means no children, which leaves childDatas empty and
                        // shows the empty view.
                        if (TextUtils.isEmpty(datas!![position]!!.fileDaoBeans)) {
                        } else {
                            // The field holds a JSON array of FileDaoBean, and FolderFileListType
                            // supplies the generic list type Gson needs.
                            val data: List<FileDaoBean> = Gson().fromJson<List<FileDaoBean>>(datas!![position]!!.fileDaoBeans, FolderFileListType().type)
                            for (i in data.indices) {
                                if (data.get(i).isFolder()) childDatas.add(data.get(i))
                            }
                            childDatasAll = data.toMutableList()
                        }
                        if (childDatas != null && childDatas.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.VISIBLE
                        }
                        adapter!!.setNewInstance(childDatas)
                    } else if (level == 1) {
                        // At level 1 the adapter shows childDatas, so position indexes that list.
                        childPositon = position
                        level = 2
                        // New-folder is disabled and shown with the greyed background once a
                        // subfolder is chosen.
                        requireView().findViewById<TextView>(R.id.tv_new_create).setEnabled(false)
                        requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.shape_66449cf5_21)
                        // The verb is 移动 only for type 2; the title joins both folder names with
                        // '>', for example 'B>C'.
                        requireView().findViewById<TextView>(R.id.tv_title).setText("文档" + (if (type == 2) "移动" else "保存") + "至'" + datas!![positon]!!.title + ">" + childDatas!![childPositon]!!.title + "'")
                        requireView().findViewById<TextView>(R.id.tv_title_tip).setText(datas!![positon]!!.title.toString())
                        requireView().findViewById<TextView>(R.id.tv_child_title_tip).setVisibility(View.VISIBLE)
                        requireView().findViewById<TextView>(R.id.tv_child_title_tip).setText(childDatas!![childPositon]!!.title.toString())
                        requireView().findViewById<TextView>(R.id.tv_back_level).setVisibility(View.VISIBLE)
                        requireView().findViewById<TextView>(R.id.tv_title_tip).setVisibility(View.VISIBLE)
                        // Level 2 hides both the list and the empty view; the subfolder's contents
                        // are only collected for the listener.
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.GONE
                        childTwoDatasAll = ArrayList()
                        if (TextUtils.isEmpty(childDatas!![childPositon]!!.fileDaoBeans)) {
                        } else {
                            val data: List<FileDaoBean> = Gson().fromJson<List<FileDaoBean>>(childDatas!![childPositon]!!.fileDaoBeans, ChildFolderFileListType().type)
                            for (i in data.indices) {
                                // Keeps every entry, files and folders alike, unlike childDatas.
                                childTwoDatasAll.add(data.get(i))
                            }
                        }
                    } else {
                        // Handles a tap at level 2 or above without changing level or positions.
                        requireView().findViewById<TextView>(R.id.tv_new_create).setEnabled(false)
                        requireView().findViewById<TextView>(R.id.tv_new_create).setBackgroundResource(R.drawable.shape_66449cf5_21)
                        requireView().findViewById<RecyclerView>(R.id.ry_save_index).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lt_empty).visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * The progress dialog is created once and reused, and is shown through the child fragment
     * manager so it belongs to this dialog.
     */
    internal fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ZMProgressDialog(mContext, 1)
        }
        progressDialog!!.showDialog(childFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A DialogFragment style takes effect only if it is set before the dialog is created,
        // which is why it is set in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }

    public override fun getLayoutId(): Int
        {
            return R.layout.duod_dialog_file_buttom
        }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once the view is created, which initView needs for its requireView lookups.
        initView()
    }

    /**
     * Called when save is tapped and type is not 1; childDatasAll and childTwoDatasAll carry the
     * decoded contents of the chosen folder and subfolder.
     */
    interface OnSelectSaveListener {
        fun save(id: Int, datas: List<FileDaoBean>, level: Int, positon: Int, childPositon: Int, childDatasAll: List<FileDaoBean>?, childTwoDatasAll: List<FileDaoBean>?)
    }
}

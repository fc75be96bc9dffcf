/*
 * Shows a finished document's title and pages and offers save, share and rename through a share
 * dialog. The document arrives as a Parcelable extra. Its stored record is loaded by id through
 * the view model into fileBean. A rename writes into that record or into the folder JSON that
 * holds the document, which changeFile walks.
 */
package com.yk.scan.desktops.ui.home

import android.content.ContentValues
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.yk.scan.desktops.R
import com.yk.scan.desktops.adapter.ZMPhotoPreviewAdapter
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.dialog.ZMShareDialog
import com.yk.scan.desktops.ext.copySdcardFile
import com.yk.scan.desktops.ui.base.BaseZMVMActivity
import com.yk.scan.desktops.ui.zmscan.ZMShareFileScan
import com.yk.scan.desktops.util.ZMFileUtils
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils
import com.yk.scan.desktops.vm.ZMCameraViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

/**
 * 完成页：文档标题、页面，保存与分享
 */
class ZMComplateActivity : BaseZMVMActivity<ZMCameraViewModel>() {

    var photos: Photo? = null
    /**
     * Filled asynchronously by the view model. Until it arrives, a rename changes only the screen.
     */
    var fileBean: FileDaoBean? = null

    override fun initVM(): ZMCameraViewModel = getViewModel()

    override fun setLayoutId(): Int = R.layout.duod_activity_complate

    override fun initView(savedInstanceState: Bundle?) {
        ZMStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The "photos" extra is required, because every later use asserts that it and its paths
        // are non-null.
        photos = intent.getParcelableExtra("photos")
        findViewById<TextView>(R.id.tv_title).text = photos!!.title
        val adapter = ZMPhotoPreviewAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setNewInstance(photos!!.paths!!.toMutableList())
        ZMRxUtils.doubleClick(findViewById<TextView>(R.id.tv_share), object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                val dialog = ZMShareDialog(this@ZMComplateActivity, photos!!.title ?: "")
                dialog.setOnSelectSaveListener(object : ZMShareDialog.OnSelectSaveListener {
                    override fun save(type: Int, name: String) {
                        onShare(type, name)
                    }
                })
                dialog.showNow(supportFragmentManager, "shareDialog")
            }
        })
    }

    private fun onShare(type: Int, name: String) {
        // Every output goes to a folder named after the app under the root path. mkdirs does
        // nothing when the folder already exists.
        val dir = File(ZMFileUtils.getRootPath().path + "/" + getString(R.string.app_name))
        dir.mkdirs()
        when (type) {
            0 -> {
                // Every page is passed to imageToPDF with the same target, a single file named by
                // the current milliseconds.
                val file = File(dir, "${System.currentTimeMillis()}.pdf")
                for (path in photos!!.paths!!) ZMShareFileScan.imageToPDF(path, file.absolutePath)
                ZMToastUtils.showShort("已保存至" + file.absolutePath)
            }
            1 -> {
                for (path in photos!!.paths!!) {
                    // nanoTime keeps names distinct between pages written within the same
                    // millisecond.
                    val file = File(dir, "${System.nanoTime()}.png")
                    // The first failed copy shows a failure toast and stops. Pages already saved
                    // stay saved.
                    if (copySdcardFile(path, file.absolutePath) == -1) { ZMToastUtils.showShort("保存失败"); return }
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    // Each copy is also inserted into the shared image collection, and its bytes
                    // are written through the returned URI. A null URI skips that write.
                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        ?.let { uri -> contentResolver.openOutputStream(uri)!!.use { it.write(file.readBytes()) } }
                }
                ZMToastUtils.showShort("保存成功")
            }
            2 -> ZMShareFileScan.openFileByApp(this, photos!!.paths!!.map { File(it) }.toMutableList())
            3 -> {
                photos!!.title = name
                findViewById<TextView>(R.id.tv_title).text = name
                fileBean?.let {
                    // When the creation times match, the record itself is the document. Otherwise
                    // the title changes inside its nested JSON, and the old JSON is kept if the
                    // document is not found.
                    if (it.creatTime == photos!!.creatTime) {
                        it.title = name
                    } else {
                        it.fileDaoBeans = changeFile(it.fileDaoBeans, photos!!.creatTime) { _, file -> file.title = name } ?: it.fileDaoBeans
                    }
                    it.updateTime = System.currentTimeMillis()
                    // The status tag lets observers of the shared view model tell this save apart
                    // from others.
                    mViewModel.updateFile(it, "complate_rename")
                }
            }
        }
    }

    override fun initData() {
    }

    override fun startObserve() {
        mViewModel.queryFile(intent.getIntExtra("id", 0))
        mViewModel.fileBean.observe(this, Observer { fileBean = it })
    }
}

/** Applies [change] to the list (inside a folder's JSON) holding the document created at [creatTime]; the new JSON, or null when it is not there. */
internal fun changeFile(json: String?, creatTime: Long?, change: (MutableList<FileDaoBean>, FileDaoBean) -> Unit): String? {
    if (json.isNullOrEmpty()) return null
    val list: MutableList<FileDaoBean> = Gson().fromJson(json, FileDaoBeanListType().type)
    for (file in list) {
        // Only non-folder entries can match. Any other entry is searched recursively through its
        // own nested JSON.
        if (!file.isFolder && file.creatTime == creatTime) change(list, file)
        else file.fileDaoBeans = changeFile(file.fileDaoBeans, creatTime, change) ?: continue
        // Returns right after the first change, so a change that removes the entry cannot disturb
        // the loop. A match two folders deep returns the rewritten JSON at each level on the way
        // up.
        return Gson().toJson(list)
    }
    return null
}

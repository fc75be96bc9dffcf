/*
 * Shows a scanned photo set received through the launching intent and lets the user save it to the
 * system gallery, share the images or a PDF made from them, or finish by storing it as a file
 * record. The `photos`, `contentType` and `cardType` intent extras feed every action. Finishing
 * runs `toComplate`, which builds a `FileDaoBean` whose `images` field is the JSON list of image
 * paths. The record is then inserted at the top level or nested into the JSON of a folder record,
 * chosen by `level`. The view model does the insert or update, and `toNext` observes its LiveData
 * to open the completion screen and close this one. A shared progress dialog reports per-image
 * progress throughout, and `isComplate` gates the navigation.
 */
package com.yk.scan.desktops.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.dialog.ZMCommonTipDialog
import com.yk.scan.desktops.dialog.ZMEditContentDialog
import com.yk.scan.desktops.dialog.ZMFileButtomDialog
import com.yk.scan.desktops.dialog.ZMPermissionsTipDialog
import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.ext.copySdcardFile
import com.yk.scan.desktops.ui.base.BaseZMVMActivity
import com.yk.scan.desktops.ui.zmscan.ZMShareFileScan
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZMFileUtils
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils
import com.yk.scan.desktops.vm.ZMCameraViewModel

import java.io.File
import java.util.ArrayList

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ZMScanSaveActivity : BaseZMVMActivity<ZMCameraViewModel>() {

    /**
     * Chooses how toComplate stores the record: 0 inserts a new top-level record, 1 nests it
     * inside datas[positon], 2 nests it inside childDatas[childPositon], which sits within
     * datas[positon].
     */
    var level = 0
    var positon = 0
    var childPositon = 0
    internal var photos: Photo? = null
    /**
     * When this list is empty, toComplate inserts a top-level record whatever level holds.
     */
    var datas: MutableList<FileDaoBean> = ArrayList<FileDaoBean>()
    internal var contentType = 0
    var savedId = 0
    /**
     * Set only at the end of toComplate; the observers in toNext navigate and finish only once it
     * is true.
     */
    internal var isComplate = false // 保存成功
    var cardType: String? = null
    var editContentDialog: ZMEditContentDialog? = null
    var fileButtomDialog: ZMFileButtomDialog? = null
    var progressDialog: ZMProgressDialog? = null
    internal var isLoad = false
    internal var childDatas: MutableList<FileDaoBean> = ArrayList<FileDaoBean>()
    /**
     * For level 1, this list is written into the parent's JSON in preference to childDatas
     * whenever it is non-null.
     */
    internal var childDatasAll: MutableList<FileDaoBean>? = ArrayList()
    internal var childTwoDatasAll: MutableList<FileDaoBean>? = ArrayList()
    val storagePermissions = arrayOf<String>(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )


    /**
     * requestEachCombined emits one Permission for both storage permissions, granted only if all
     * are granted; only type 1 acts on a grant (by saving to the album), and both denial paths
     * show the same settings prompt.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission(type: Int) {
        RxPermissions(this).requestEachCombined(*storagePermissions)
            .subscribe(object : Consumer<Permission> {
                override fun accept(t: Permission) {
                    if (t.granted) {
                        if (type == 1) {
                            saveAlbum();
                        }
                    } else {
                        if (t.shouldShowRequestPermissionRationale) {
                            showWaringDialog()
                        } else {
                            // 用户勾选不再询问时候
                            showWaringDialog()
                        }
                    }
                }
            })
    }

    /**
     * Builds a level-0 record and stamps photos with the same creation time and level, so the
     * Photo later passed to the completion screen matches the stored record.
     */
    private fun insertFile() {
        var fileDaoBean: FileDaoBean = FileDaoBean();
        fileDaoBean.isFolder = false
        fileDaoBean.title = photos!!.title
        fileDaoBean.creatTime = System.currentTimeMillis()
        photos!!.creatTime = fileDaoBean.creatTime!!
        photos!!.level = 0
        fileDaoBean.level = 0
        fileDaoBean.type = contentType
        // A missing card type is stored as an empty string rather than null.
        fileDaoBean.cardType = cardType ?: ""
        var imagespathList: MutableList<String> =
            ArrayList<String>()
        // Progress advances once per copied path, so three paths report 1, 2, 3 against a total of
        // 3.
        for (i in 0..photos!!.paths!!.size - 1) {
            imagespathList.add(photos!!.paths!!.get(i))
            updateProgress(i + 1)
        }
        fileDaoBean.images = Gson().toJson(imagespathList)
        insertFile(fileDaoBean)
    }

    /**
     * For each path, copies the image to <root>/<app_name>/<millis>_<index>.png, creates a
     * MediaStore image entry and writes the copied bytes into it, then broadcasts a media scan.
     * The first failed copy shows a failure toast and returns, and images saved before it are
     * kept.
     */
    private fun saveAlbum() {
        if (photos != null) {
            var fileRootPath = ZMFileUtils.getRootPath();
            var filePath = fileRootPath.path + "/" + resources.getString(R.string.app_name)
            // These progress calls only show if a progress dialog is already on screen; this
            // method opens none.
            updateProgress(0)
            for (i in 0..photos!!.paths!!.size - 1) {
                updateProgress(i + 1)
                if (!File(filePath).exists()) {
                    File(filePath).mkdirs();
                }
                // The millisecond time plus the loop index keeps names distinct within one run,
                // e.g. the third image ends in _2.png.
                var fileNewPath = File(filePath, System.currentTimeMillis().toString() + "_" + i + ".png");
                if (copySdcardFile(photos!!.paths!!.get(i), fileNewPath.absolutePath) == -1) { ZMToastUtils.showShort("保存失败"); return }
                val valuesForImages = ContentValues()
                valuesForImages.put(MediaStore.Images.Media.DISPLAY_NAME, fileNewPath.name)
                valuesForImages.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                // The non-null assertion throws if the provider refuses the insert.
                val uri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    valuesForImages
                )!!
                // use closes the output stream even if the write throws.
                contentResolver.openOutputStream(uri)!!.use { it.write(fileNewPath.readBytes()) }
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + fileNewPath.absolutePath)
                    )
                )
            }
            ZMToastUtils.showShort("保存成功")
        }
    }

    /**
     * 返回
     */
    var commonTipDialog: ZMCommonTipDialog? = null;
    /**
     * The dialog is created once and reused; the confirm listener is set again on each call, and
     * confirming finishes the activity and drops the captured pages.
     */
    private fun showBackTip() {
        if (commonTipDialog == null) commonTipDialog =
            ZMCommonTipDialog(this, "提示", "返回将放弃已拍摄页面，确认返回吗？")
        commonTipDialog!!.setConfirmListen(object : ZMCommonTipDialog.OnClickListen {
            override fun onClickConfrim() {
                finish()
            }
        })
        commonTipDialog!!.show()
        commonTipDialog!!.setContent("返回将放弃已拍摄页面，确认返回吗？")
    }

    private fun showView() {
        // 跳转完成页面
        toComplate()
    }

    /**
     * Reuses a single dialog; confirming opens this app's system details page with request code
     * 799 so the user can grant storage access there.
     */
    private fun showWaringDialog() {
        if (permissionsTipDialog == null) permissionsTipDialog =
            ZMPermissionsTipDialog(this)
        permissionsTipDialog!!.setOnSelectButtonListener(object :
            ZMPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                permissionsTipDialog!!.dismiss()
                // 跳转至手机设置界面，进行权限授予 - 权限相关
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.data = Uri.fromParts("package", packageName, null);
                startActivityForResult(intent, 799);
            }
        })
        permissionsTipDialog!!.show()
    }

    /**
     * The progress dialog is shown before any record is built, so the updateProgress calls below
     * have a visible dialog to update.
     */
    private fun toComplate() {

        if (progressDialog == null) progressDialog = ZMProgressDialog(this)
        progressDialog!!.showDialog(supportFragmentManager)
        updateProgress(0)

        if (datas.size > 0) {

            if (level == 0) {
                insertFile()
            } else if (level == 1) {
                var fileDaoBean: FileDaoBean = FileDaoBean();
                fileDaoBean.isFolder = false
                fileDaoBean.title = photos!!.title
                fileDaoBean.creatTime = System.currentTimeMillis()
                photos!!.creatTime = fileDaoBean.creatTime!!
                fileDaoBean.level = 1
                photos!!.level = 1
                fileDaoBean.type = contentType
                var imagespathList: MutableList<String> =
                    ArrayList<String>()
                for (i in 0..photos!!.paths!!.size - 1) {
                    imagespathList.add(photos!!.paths!!.get(i))
                    updateProgress(i + 1)
                }
                fileDaoBean.cardType = cardType ?: ""
                var gson = Gson()
                fileDaoBean.images = gson.toJson(imagespathList)
                childDatas.add(fileDaoBean)
                childDatasAll?.add(fileDaoBean)
                datas[positon].fileDaoBeans =
                    gson.toJson(childDatasAll ?: childDatas)
                updateFile(datas[positon])
            } else if (level == 2) {
                var fileDaoBean: FileDaoBean = FileDaoBean();
                fileDaoBean.isFolder = false
                fileDaoBean.title = photos!!.title
                fileDaoBean.creatTime = System.currentTimeMillis()
                photos!!.creatTime = fileDaoBean.creatTime!!
                fileDaoBean.level = 2
                photos!!.level = 2
                fileDaoBean.type = contentType
                var imagespathList: MutableList<String> =
                    ArrayList<String>()
                for (i in 0..photos!!.paths!!.size - 1) {
                    imagespathList.add(photos!!.paths!!.get(i))
                    updateProgress(i + 1)
                }
                fileDaoBean.cardType = cardType ?: ""
                var gson = Gson()
                fileDaoBean.images = gson.toJson(imagespathList)

                var type = FileDaoBeanListType().type
                var beans: MutableList<FileDaoBean> = ArrayList()
                // With no stored JSON, the nested list starts empty instead of being parsed.
                if (!childDatas[childPositon].fileDaoBeans.isNullOrEmpty()) {
                    beans = gson.fromJson(
                        childDatas[childPositon].fileDaoBeans,
                        type
                    )
                }
                beans.add(fileDaoBean)
                childDatas[childPositon].fileDaoBeans = gson.toJson(beans)
                // Example: childDatas [folderA] and childDatasAll [folderA, fileB] give childDatas
                // [folderA with the new record inside, fileB], which becomes the parent's JSON.
                if (childDatasAll != null && !childDatasAll!!.isNullOrEmpty()) for (i in 0..childDatasAll!!.size - 1) {
                    if (!childDatasAll!![i].isFolder) childDatas.add(childDatasAll!![i])
                }
                datas[positon].fileDaoBeans =
                    gson.toJson(childDatas)
                updateFile(datas[positon])
            }
        } else {
            // With no parent data, the record is always inserted at the top level.
            insertFile()
        }
        isComplate = true
    }

    /**
     * Registers observers on both the status and the id LiveData, tied to this activity's
     * lifecycle. The event tag decides which of them acts: "save_update" reacts to status, and
     * "save_id_insert" reacts to id. Each acting observer sets the "isrefresh" flag and closes the
     * progress dialog. Once isComplate holds, it opens the completion screen unless contentType is
     * 5, and finishes either way.
     */
    private fun toNext(event: String) {
        mViewModel.status.observe(this, object : Observer<String> {
            override fun onChanged(t: String) {

                // 更新文件
                if (event == "save_update") {

                    MmkvUtil.set("isrefresh", true)
                    if (progressDialog != null) {
                        progressDialog?.dismiss()
                    }
                    if (isComplate) {
                        if (contentType != 5) {
                            startActivity(
                                Intent(
                                    this@ZMScanSaveActivity,
                                    com.yk.scan.desktops.ui.home.ZMComplateActivity::class.java
                                ).putExtra(
                                    "id", savedId
                                ).putExtra("photos", photos)
                            )
                        }
                        finish()
                    }


                }

            }
        })
        mViewModel.id.observe(this, object : Observer<Long> {
            override fun onChanged(t: Long) {

                // 保存后获取id
                if (event == "save_id_insert") {
                    // The Long id from the view model is narrowed to Int before it is passed on as
                    // the "id" extra.
                    savedId = t.toInt()
                    MmkvUtil.set("isrefresh", true)

                    if (progressDialog != null) {
                        progressDialog?.dismiss()
                    }

                    if (isComplate) {
                        if (contentType != 5) {
                            startActivity(
                                Intent(
                                    this@ZMScanSaveActivity,
                                    ZMComplateActivity::class.java
                                ).putExtra(
                                    "id", savedId
                                ).putExtra("photos", photos)
                            )
                        }
                        finish()
                    }

                }
            }
        })
    }


    /**
     * Resolves the view model through Koin with no qualifier or parameters.
     */
    override fun initVM(): ZMCameraViewModel {
        return getViewModel(ZMCameraViewModel::class, null, null)
    }

    internal var permissionsTipDialog: ZMPermissionsTipDialog? = null
    /**
     * Reads the intent extras, previews the first image and shows the page count; the preview
     * needs photos.paths to hold at least one entry.
     */
    override fun initView(savedInstanceState: Bundle?) {
        var rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        ZMStatusBarUtil.setPaddingSmart(this, rl_top)
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_home_back)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showBackTip()
            }
        })

        if (intent != null) {
            photos = intent.getParcelableExtra("photos")
            contentType = intent.getIntExtra("contentType", 0)
            cardType = intent.getStringExtra("cardType")
            if (photos != null) {
                findViewById<TextView>(R.id.tv_title).setText(photos!!.title)
                Glide.with(this).load(photos!!.paths!!.get(0)).into(findViewById<ImageView>(R.id.iv_photo))
                findViewById<TextView>(R.id.tv_photo_number).setText(photos!!.paths!!.size.toString())
            }
        }

        findViewById<TextView>(R.id.tv_title).setOnClickListener(RenameClickListener(this))

        findViewById<TextView>(R.id.tv_save_index).setOnClickListener(SaveLocationClickListener(this))


        // A grant leads to saveAlbum through checkAndRequestPermission with type 1.
        findViewById<TextView>(R.id.tv_save_album).apply {
            ZMRxUtils.doubleClick(this, object : ZMRxUtils.OnEvent {
                override fun onEventClick() {
                    checkAndRequestPermission(1)
                }
            })
        }


        findViewById<TextView>(R.id.tv_share_photo).apply {
            ZMRxUtils.doubleClick(this, object : ZMRxUtils.OnEvent {
                override fun onEventClick() {
                    if (photos != null) {
                        // A single page is shared as one File, and several pages are shared as a
                        // list of Files.
                        if (photos!!.paths!!.size == 1) {
                            ZMShareFileScan.openFileByApp(
                                this@ZMScanSaveActivity,
                                File(photos!!.paths!!.get(0))
                            )
                        } else {
                            var mediaFiles: MutableList<File> = ArrayList<File>()
                            for (i in 0..photos!!.paths!!.size - 1) {
                                mediaFiles.add(File(photos!!.paths!!.get(i)))
                            }
                            ZMShareFileScan.openFileByApp(this@ZMScanSaveActivity, mediaFiles)
                        }
                    }
                }
            })
        }
        findViewById<TextView>(R.id.tv_share_pdf).apply {
            ZMRxUtils.doubleClick(this, object : ZMRxUtils.OnEvent {
                override fun onEventClick() {
                    if (photos != null) {
                        // Every image is passed to imageToPDF with the same output path
                        // <root>/<app_name>/<millis>.pdf, and the result is opened only if that
                        // file exists afterwards.
                        val fileRootPath = ZMFileUtils.getRootPath()
                        val filePath =
                            fileRootPath.path + "/" + this@ZMScanSaveActivity.resources.getString(R.string.app_name)
                        var file = File(filePath + "/" + System.currentTimeMillis() + ".pdf")
                        if (progressDialog == null) progressDialog = ZMProgressDialog(this@ZMScanSaveActivity)
                        progressDialog!!.showDialog(supportFragmentManager)
                        updateProgress(0)
                        // numbers counts loop passes and drives the progress updates, so after the
                        // loop it equals the page count.
                        var numbers = 0
                        for (i in 0..photos!!.paths!!.size - 1) {
                            numbers++
                            updateProgress(numbers)
                            ZMShareFileScan.imageToPDF(photos!!.paths!!.get(i), file.absolutePath)
                        }
                        if (numbers == photos!!.paths!!.size) {
                            if (progressDialog != null) {
                                progressDialog!!.dismiss()
                            }
                            if (file.exists()) {
                                ZMShareFileScan.openPdfByApp(this@ZMScanSaveActivity, file)
                            }
                        }
                    }
                }
            })
        }

        findViewById<TextView>(R.id.tv_complate).apply {
            ZMRxUtils.doubleClick(this, object : ZMRxUtils.OnEvent {
                @SuppressLint("SuspiciousIndentation")
                override fun onEventClick() {
                    // Completion runs only while isLoad is false.
                    if (!isLoad) showView()
                }
            })
        }

    }

    override fun initData() {
    }

    override fun startObserve() {
    }

    /**
     * The back key goes through the same confirmation as the toolbar back icon.
     */
    override fun onBackPressed() {
        showBackTip()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Sends the insert with its event tag, then registers observers that react to that same tag.
     */
    private fun insertFile(fileDaoBean: FileDaoBean) {
        mViewModel.insertFile(fileDaoBean, "save_id_insert")
        toNext("save_id_insert")
    }

    /**
     * Sends the update with the "save_update" tag, which the status observer in toNext acts on.
     */
    private fun updateFile(fileDaoBean: FileDaoBean) {
        mViewModel.updateFile(fileDaoBean, "save_update")
        toNext("save_update")
    }

    override fun setLayoutId(): Int {
        return R.layout.duod_activity_scan_save
    }


    /**
     * Posts to the UI thread and updates only a dialog that exists and is showing; the total is
     * the page count, e.g. progress 2 of 5.
     */
    private fun updateProgress(progress: Int) {
        runOnUiThread(object : Runnable {
            override fun run() {
                if (progressDialog != null && progressDialog!!.dialog != null && progressDialog!!.dialog!!.isShowing) {
                    progressDialog!!.updateProgress(progress, photos!!.paths!!.size)
                }
            }

        })
    }

}

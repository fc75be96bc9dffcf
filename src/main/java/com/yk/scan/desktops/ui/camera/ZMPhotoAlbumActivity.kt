/*
 * Lets the user pick images from the device's media store, copies the chosen ones into app storage
 * and returns them to the caller as a Photo result. initView reads the intent extras that set the
 * mode and the selection limit, then asks for storage permission. Once permission is granted,
 * getSystemPhotoList fills paths and hands it to the adapter. Item taps update the shared
 * isSelectorNumber counter, and the next-step button runs showProgress, which copies the selected
 * files and calls toPreview to set the result and finish.
 */
package com.yk.scan.desktops.ui.camera

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yk.scan.desktops.R
import com.yk.scan.desktops.adapter.ZMXChoosePictureAdapter
import com.yk.scan.desktops.bean.ZMPhotoAlbumBean
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.dialog.ZMPermissionsTipDialog
import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.ext.copySdcardFile
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.ui.zmscan.ZMFileUtilSup
import com.yk.scan.desktops.util.ZM2DateUtils
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils
import java.io.File

/**
 * 从系统相册选择图片
 *
 */
class ZMPhotoAlbumActivity:BaseZMActivity() {

    /**
     * Requested as one combined request, so loading goes ahead only when both permissions are
     * granted.
     */
    private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
    var permissionsTipDialog: ZMPermissionsTipDialog? = null
    var progressDialog: ZMProgressDialog? = null
    /**
     * Candidate images in adapter order, so a click position indexes straight into this list;
     * filled only by getSystemPhotoList.
     */
    private var paths:MutableList<ZMPhotoAlbumBean> = arrayListOf()
    /**
     * Running count of selected items, checked against numberTip and used as the end condition of
     * the copy loop.
     */
    var isSelectorNumber=0
    var isSelectorqNumber=0
    var isagin=0
    var contentType=0
    var cardType: String? = null
    //加载
    private var isLoad=false
    private val mAdapter by lazy { ZMXChoosePictureAdapter(this) }
    var photos:MutableList<String> = arrayListOf()
    /**
     * Maximum number of multi-select picks: it stays 20 unless the card type sets 2, or isagin
     * replaces it with isSelectorqNumber.
     */
    var numberTip=20
    override fun setLayoutId(): Int {
        return R.layout.duod_activity_photo_album
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        intent?.let {
            contentType = it.getIntExtra("contentType",0)
            isSelectorqNumber = it.getIntExtra("isSelectorqNumber",0)
            isagin = it.getIntExtra("isagin",0)
            val type = it.getStringExtra("cardType")
            if(type!=null){
                cardType =type
                when(type){
                    "护照"-> numberTip=20
                    "行驶证"-> numberTip=20
                    "驾驶证"-> numberTip=20
                    "银行卡"-> numberTip=20
                    "户口本"-> numberTip=20
                    "卡证"-> numberTip=20
                    "户口本(双拼)"-> numberTip=2
                    "卡证(双拼)"-> numberTip=2
                    "身份证"-> numberTip=2
                }
            }
            // A nonzero isagin overrides any cardType limit; for example, isagin=1 and
            // isSelectorqNumber=1 allow only one pick.
            if(isagin!=0){
                numberTip=isSelectorqNumber
            }
        }
        val lyTopTitle =findViewById<View>(R.id.ly_top_title)
        ZMStatusBarUtil.setPaddingSmart(this,lyTopTitle)
        // The image list loads only from the permission callback, so the grid stays empty until
        // access is granted.
        checkAndRequestPermission()
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if(view.id == R.id.iv_choose_state){
                    // These content types are single-select: the adapter keeps one chosen item and
                    // the counter is pinned to 1.
                    if(contentType == 3 || contentType ==4 || contentType ==5){
                        mAdapter.updateSingleItems(position)
                        isSelectorNumber = 1
                    }else{
                        // The limit blocks only new picks; tapping an already chosen item at the
                        // limit still deselects it, e.g. with a limit of 2 and 2 chosen, the count
                        // drops to 1.
                        if(isSelectorNumber == numberTip && !paths[position].isChoose && contentType!=4){
                            ZMToastUtils.showShort("最多支持选择${numberTip}张")
                        }else{
                            mAdapter.updateItems(position)
                            // Reads isChoose from paths after the adapter toggled it, so this
                            // relies on the adapter holding the same bean objects.
                            isSelectorNumber =  if(paths[position].isChoose) isSelectorNumber + 1 else isSelectorNumber - 1
                        }
                    }
                    findViewById<TextView>(R.id.tv_selector_number).text="已选择图片${isSelectorNumber}张"
                }
            }
        })
        val nextStep =findViewById<TextView>(R.id.tv_next_step)
        ZMRxUtils.doubleClick(nextStep, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                // Copying starts only when at least one image is selected.
                if(isSelectorNumber > 0){
                    if(!isLoad){
                        showView()
                    }
                }else{
                    ZMToastUtils.showShort("请选择图片")
                }
            }

        })
    }

    override fun initData() {

    }
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        //申请存储读写权限
        val permissionRequester = RxPermissions(this)
        // With the combined request, granted is true only if every permission is granted, and the
        // rationale flag is true if any denied permission still allows a prompt.
        permissionRequester.requestEachCombined(*storagePermissions)
            .subscribe { permission ->
                if (permission.granted) {
                    // 用户已经同意该权限
                    getSystemPhotoList(this)
                } else if (permission.shouldShowRequestPermissionRationale) {
                    //用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                    showPermissionDialog(1)
                } else {
                    // 用户拒绝了该权限，并且选中『不再询问』
                    showPermissionDialog(2)
                }
            }
    }
    /**
     * 1.再次申请权限
     * 2.跳转系统设置开启权限
     */
    private fun showPermissionDialog(type: Int){
        // The dialog is created once and reused; the listener is replaced on each call, so sure()
        // acts on the latest type.
        if (permissionsTipDialog == null) {
            permissionsTipDialog = ZMPermissionsTipDialog(this)
        }
        permissionsTipDialog!!.setOnSelectButtonListener(object : ZMPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                if (type == 1){
                    checkAndRequestPermission()
                }else{
                    // After a permanent denial the system no longer prompts, so this opens the
                    // app's settings page instead.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri: Uri = Uri.fromParts("package", this@ZMPhotoAlbumActivity.packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            }
        })
        permissionsTipDialog!!.show()
    }

    @SuppressLint("SuspiciousIndentation")
    private fun showProgress(){
        // Cleared on each run so that earlier copies are not returned again.
        photos = arrayListOf()
        var i=0
        if(progressDialog==null){
            progressDialog= ZMProgressDialog(this)
        }
        progressDialog!!.showDialog(this@ZMPhotoAlbumActivity.supportFragmentManager)
        updateProgress(0)
        // Runs synchronously in list order; the file name joins a timestamp with j, so two files
        // copied in the same millisecond still get different names.
        for(j in paths.indices){
            if(paths[j].isChoose){
                val path: String = paths[j].path ?:""
                if(!TextUtils.isEmpty(path) && File(path).exists()){
                    val imageFile = ZMFileUtilSup.getSaveFile(this, "${System.currentTimeMillis()}_$j.jpg")
                    // Only a return value of 0 counts as a copy that worked; any other file is
                    // left out of photos.
                    if(copySdcardFile(paths[j].path,imageFile.absolutePath) == 0) photos.add(imageFile.absolutePath)
                }
                // Counts every selected item, including missing or failed ones, so i still reaches
                // isSelectorNumber and the dialog closes.
                i++
                updateProgress(i)
                if(i==isSelectorNumber){
                    progressDialog?.dismiss()
                    // If every copy failed, the dialog closes and the activity stays open.
                    if(photos.isNotEmpty()) toPreview()
                }
            }
        }

    }
    /**
     * 显示加载中的动画
     */
    private fun showView() {
        showProgress()
    }
    //返回所选图片
    private fun toPreview(){
        // Any contentType outside 0 to 5 gives an empty title.
        val title =when(contentType){
            //文档扫描
            0-> "文档扫描"
            //证件扫描
            1->"证件扫描"
            //文字识别
            2->"文字识别"
            //红酒识别
            3->"红酒识别"
            //营业执照核验
            4->"营业执照核验"
            //试卷分析
            5->"试卷分析"
            else -> ""
        }

        val currentTimeMillis = System.currentTimeMillis()
        // The timestamp taken above feeds both the date-stamped name and the last argument, so the
        // two match.
        val photo = Photo(photos, title, title + ZM2DateUtils.convertMsToDate1(currentTimeMillis), cardType ?: "", 0,currentTimeMillis )
        val intent = Intent()
        intent.putExtra("photos",photo )
        // The caller must match result code 701 to read the photos extra.
        setResult(701,intent)
        finish()
    }
    private fun updateProgress(i: Int) {
        runOnUiThread {
            // Skips the update when the dialog does not exist or is not showing, such as after it
            // has been dismissed.
            if (progressDialog == null || progressDialog!!.dialog == null || !progressDialog!!.dialog!!.isShowing) {
                return@runOnUiThread
            }
            progressDialog?.updateProgress(i,isSelectorNumber)
        }
    }

    fun getSystemPhotoList(context: Context) {
        // Cleared first so that a repeated permission grant does not add duplicate entries.
        paths.clear()
        val mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val mContentResolver: ContentResolver = context.contentResolver
        val mCursor: Cursor? = mContentResolver.query(mImageUri, null,
                null, null,null)
        if (mCursor == null || mCursor.count <= 0) {
            try {
                // Returns early only on old SDK levels; otherwise a null or empty cursor falls
                // through, and the loop below leaves paths empty.
                if (Build.VERSION.SDK.toInt() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mCursor?.close()
                    return
                }
            } catch (e: Exception) { }
        }
        while (mCursor != null && mCursor.moveToNext()) {
            // 只保留png、jpg、jpeg和bmp图片
            val path = mCursor.getString(mCursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) ?: continue
            // The extension is the text after the last dot; "/a/b.JPG" gives "JPG", which passes
            // once lowercased, while a path with no dot yields the whole path and is rejected.
            val pos = path.lastIndexOf(".") + 1
            val length = path.length
            val endKey = path.substring(pos, length)
            if ((endKey.lowercase() == "jpg" || endKey.lowercase() == "png" || endKey.lowercase() == "jpeg"
                            || endKey.lowercase() == "bmp")
                    && File(path).exists()) {
                val zmPhotoAlbumBean = ZMPhotoAlbumBean()
                zmPhotoAlbumBean.path = path
                paths.add(zmPhotoAlbumBean)
            }
        }
        try {
            mCursor?.close()
        } catch (e: Exception) {

        }
        // The adapter is attached only after loading, so it shows the filtered list.
        var rvPhotoAlbum =findViewById<RecyclerView>(R.id.rv_photo_album)
        rvPhotoAlbum.setAdapter(mAdapter)
        mAdapter.setNewInstance(paths)
    }
}

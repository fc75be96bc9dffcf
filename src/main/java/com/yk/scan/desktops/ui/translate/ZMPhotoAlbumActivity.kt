/*
 * Lets the user pick one image from the device's media store and returns a copy of it to the
 * calling screen. initView asks for storage permissions, and once they are granted
 * getSystemPhotoList loads every existing jpg, png, jpeg or bmp file into paths and binds it to
 * the adapter. Tapping an item's choose icon toggles it, while selectedCount tracks the total
 * against maxSelectCount. The next-step button copies the chosen files into the app's save
 * location and finishes with result code 701. The isChoose flags on the beans in paths drive both
 * the counting and the copying.
 */
package com.yk.scan.desktops.ui.translate

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yk.scan.desktops.R
import com.yk.scan.desktops.adapter.ZMXChoosePictureAdapter
import com.yk.scan.desktops.bean.ZMPhotoAlbumBean
import com.yk.scan.desktops.dialog.ZMPermissionsTipDialog
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.util.FileUtilZM
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale

import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions

class ZMPhotoAlbumActivity : BaseZMActivity() {
    /**
     * Must equal the number of beans in paths whose isChoose is true, because copySelectedPhotos
     * compares it with photos.size to decide when to finish.
     */
    private var selectedCount = 0
    private var permissionsTipDialog: ZMPermissionsTipDialog? = null
    private var paths: MutableList<ZMPhotoAlbumBean> = ArrayList()
    private val mAdapter: ZMXChoosePictureAdapter by lazy { ZMXChoosePictureAdapter(this) }
    var photos:MutableList<String> = ArrayList()
    /**
     * initView sets this to 1 before any click is handled, so in practice only one image can be
     * selected.
     */
    private var maxSelectCount = 20

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // requestEachCombined emits one combined result for both permissions, so granted means
        // every requested permission was granted.
        RxPermissions(this).requestEachCombined(*storagePermissions)
            .subscribe { permission ->
                if (permission.granted) {
                    getSystemPhotoList(this@ZMPhotoAlbumActivity)
                } else {
                    if (permission.shouldShowRequestPermissionRationale) {
                        // Case 1 asks again; case 2 sends the user to this app's system settings
                        // page, since the system will no longer show the request.
                        showPermissionDialog(1)
                    } else {
                        showPermissionDialog(2)
                    }
                }
            }
    }


    private fun showPermissionDialog(which: Int) {
        if (permissionsTipDialog == null) {
            permissionsTipDialog = ZMPermissionsTipDialog(this)
        }
        // The dialog is reused, but the listener is replaced on every call, so sure() acts on the
        // latest value of which.
        permissionsTipDialog?.setOnSelectButtonListener(object :
            ZMPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                if (which == 1) {
                    checkAndRequestPermission()
                }else{
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            }
        })
        permissionsTipDialog?.show()
    }

    @SuppressLint("SuspiciousIndentation")
    private fun copySelectedPhotos() {
        // A fresh list on each run, so copies from an earlier attempt are not counted.
        photos=ArrayList()
            for (i in paths.indices) {
                if (paths[i].isChoose) {
                    if (!paths[i].path.isNullOrEmpty()){
                        if (File(paths[i].path).exists()) {
                            val targetFile = FileUtilZM.getSaveFile(this@ZMPhotoAlbumActivity, "${System.currentTimeMillis()}.jpg")
                            if (copySdcardFile(paths[i].path!!, targetFile.absolutePath) == 0) photos.add(targetFile.absolutePath)
                        // Only finishes once every chosen file has been copied; for example, with
                        // selectedCount 1 and one copy returning 0, photos.size becomes 1 and the
                        // copy's path is returned.
                        if (photos.size==selectedCount){ toPreview(targetFile.absolutePath) }
                        }
                    }
                }

        }

    }

    private fun toPreview(photoPath:String) {
        val intent = Intent()
        // Only the single path passed in is put under "photos", not the whole list.
        intent.putExtra("photos",photoPath)
        setResult(701, intent)
        finish()
    }

    /**
     * Returns 0 on success and -1 on any exception; both streams are closed by use either way.
     */
    fun copySdcardFile(fromFile: String, toFile: String): Int {
        try {
            FileInputStream(fromFile).use { fosfrom -> FileOutputStream(toFile).use { fosto ->
            val bt = ByteArray(1024)
            var c: Int
            // read returns -1 at end of file, which ends the loop.
            while (fosfrom.read(bt).also { c = it } > 0) {
                fosto.write(bt, 0, c) //将内容写到新文件当中
            }
            } }
        } catch (ex: Exception) {
            return -1
        }
        return 0
    }

    fun getSystemPhotoList(context: Context) {
        paths.clear()
        val mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val mContentResolver = context.contentResolver

        // A null projection, selection and sort order means all columns of all images, in the
        // provider's default order.
        val mCursor = mContentResolver.query(
            mImageUri, null,
            null, null, null
        )
        // The early return happens only below API 14; otherwise an empty or null cursor falls
        // through and an empty list is bound.
        if (mCursor == null || mCursor.count <= 0) {
            try {
                if (Build.VERSION.SDK.toInt() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mCursor?.close()
                    return
                }
            } catch (e: Exception) {
            }
        }
        while (mCursor != null && mCursor.moveToNext()) {
            //获取图片的路径
            val path = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) ?: continue
            // With no dot, lastIndexOf gives -1, so the whole path becomes the "extension" and
            // matches no case.
            val lastIndexOf = path.lastIndexOf(".")
            val substring = path.substring(lastIndexOf + 1)
            when (substring.lowercase(Locale.getDefault())) {
                "jpg", "png", "jpeg", "bmp" -> {
                    if (File(path).exists()) {
                        val bean = ZMPhotoAlbumBean()
                        bean.path = path
                        paths.add(bean)
                    }
                }
            }
        }

        try {
            mCursor?.close()
        } catch (e: Exception) {
        }
        val rv = findViewById<RecyclerView>(R.id.rv_photo_album)
        rv.adapter=mAdapter
        mAdapter.setNewInstance(paths)
    }

    override fun setLayoutId(): Int {
        return R.layout.duod_activity_photo_album
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        maxSelectCount= 1
        ZMStatusBarUtil.setPaddingSmart(this, findViewById(R.id.ly_top_title))
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(false)
        statusBar.init()
        checkAndRequestPermission()

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.iv_choose_state -> {
                        // At the limit, only adding is blocked, and deselecting still works. For
                        // example, with a max of 1 and a count of 1, tapping another image shows a
                        // toast, while tapping the chosen one clears it and the count drops to 0.
                        if (selectedCount == maxSelectCount && !paths[position].isChoose) {
                            ZMToastUtils.showShort("最多支持选择${maxSelectCount}张")
                        } else {
                            mAdapter.updateItems(position)
                            // Reads isChoose after updateItems, so the count follows whatever
                            // state the adapter left.
                            if (paths[position].isChoose) {
                                selectedCount += 1
                            } else {
                                selectedCount -= 1
                            }
                        }
                        findViewById<TextView>(R.id.tv_selector_number).text = "已选择图片${selectedCount}张"
                    }
                }
        }
        ZMRxUtils.doubleClick(findViewById<TextView>(R.id.tv_next_step), object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                if (selectedCount > 0) {
                    copySelectedPhotos()
                } else {
                    ZMToastUtils.showShort("请选择图片")
                }
            }
        })


    }

    override fun initData() {
    }

    /**
     * Initialised when the activity is constructed, so it is ready before initView requests it.
     */
    val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
}

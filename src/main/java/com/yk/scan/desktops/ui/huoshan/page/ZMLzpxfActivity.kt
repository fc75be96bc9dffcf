/*
 * Shows a picked photo, replaces it with the image returned by ZMHSUtils.loadHS, and lets the user
 * save that result. initView reads the mode, age and image paths from the Intent, then calls
 * loadHuoShan. loadHuoShan compresses one or two files with Luban, Base64-encodes them and sends
 * them to loadHS. On success, loadFinish runs on the UI thread, decodes the returned Base64 into
 * the bitmap field and draws it. unLoading closes the loading dialog and, on failure, shows a fail
 * dialog. The save button writes whatever bitmap holds at that moment.
 */
package com.yk.scan.desktops.ui.huoshan.page

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.yk.scan.desktops.R
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.ui.huoshan.ZMHSCallBack
import com.yk.scan.desktops.ui.huoshan.ZMHSUtils
import com.yk.scan.desktops.ui.huoshan.ZMLoadingDialog
import com.yk.scan.desktops.ui.huoshan.ZMRXMHFailDialog
import com.yk.scan.desktops.util.ZMBase64Util
import com.yk.scan.desktops.util.ZMFileUtils
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMSharedPreUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils
import java.io.File
import java.util.ArrayList
import me.shaohui.advancedluban.OnCompressListener
import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnMultiCompressListener

class ZMLzpxfActivity : BaseZMActivity() {
    /**
     * Stays null until loadFinish decodes a result, and savePicture treats null as a failed merge.
     */
    internal var bitmap: Bitmap? = null
    /**
     * Created on the first loading() call and reused for later calls.
     */
    var loadingDialog: ZMLoadingDialog? = null
    var imageUris: String? = null
    var imageUriOne: String? = null
    /**
     * Read from the "contentType" extra. A value of 17 selects the two-image request and 14 shows
     * the age label; any other value uses the single-image request without the label.
     */
    internal var homeDisplayType = 1
    /**
     * Sent to loadHS only in the single-image request; the two-image request passes -1 instead.
     */
    internal var targetAge = 5
    /**
     * Cleared before each two-image run, so it holds exactly the imageUris file followed by the
     * imageUriOne file.
     */
    val mFileList: MutableList<File> = ArrayList()

    override fun setLayoutId(): Int {
        return R.layout.qt_activity_picture_lzpxf
    }

    /**
     * Touches a view, so it is only called inside runOnUiThread. It draws into the same ImageView
     * that initView first filled with the original photo.
     */
    fun loadFinish(data: String?) {
        val decode = ZMBase64Util.decode(data)
        bitmap = ZMFileUtils.bytes2Bitmap(decode)
        Glide.with(this)
            .load(bitmap)
            .into(findViewById<ImageView>(R.id.iv_picture_lzpxf_picture))
    }

    private fun loadHuoShan() {
        loading()
        if (homeDisplayType == 17) {
            // Without this clear, a second run would append to the old entries and indexes 0 and 1
            // would still point at the first pair.
            mFileList.clear()
            val fileByPath = ZMFileUtils.getFileByPath(imageUris)
            mFileList.add(fileByPath)
            val fileByPathOne = ZMFileUtils.getFileByPath(imageUriOne)
            mFileList.add(fileByPathOne)
            val compressor = Luban.compress(this, mFileList)
            compressor.putGear(4)
            compressor.launch(object : OnMultiCompressListener {
                    override fun onError(e: Throwable?) {
                        runOnUiThread {
                            unLoading(false)
                        }
                    }

                    override fun onStart() {
                    }

                    override fun onSuccess(list: MutableList<File>?) {
                        // Index 0 is read as the compressed imageUris file and index 1 as the
                        // imageUriOne file. Note that the second one is passed to loadHS as the
                        // first image and the first one as the second.
                        val oneFile = list?.get(0)?.absolutePath
                        val oneFileByte = ZMFileUtils.readFileByBytes(oneFile)
                        val oneFileBase64 = ZMBase64Util.encode(oneFileByte)
                        val twoFile = list?.get(1)?.absolutePath
                        val twoFileByte = ZMFileUtils.readFileByBytes(twoFile)
                        val twoFileBase64 = ZMBase64Util.encode(twoFileByte)

                        ZMHSUtils().loadHS(
                            homeDisplayType,
                            twoFileBase64,
                            oneFileBase64,
                            "",
                            -1,
                            "",
                            object : ZMHSCallBack {
                                override fun finish(data: String?) {
                                    // Each loadHS outcome is moved to the UI thread because
                                    // unLoading shows or dismisses dialogs and loadFinish updates
                                    // an ImageView.
                                    runOnUiThread {
                                        unLoading(true)
                                        loadFinish(data)
                                    }
                                }

                                override fun error() {
                                    runOnUiThread {
                                        unLoading(false)
                                    }
                                }
                            })
                    }
                })
        } else {
            // Only imageUris is compressed here; imageUriOne is ignored outside mode 17.
            val compressor = Luban.compress(this, ZMFileUtils.getFileByPath(imageUris))
            compressor.putGear(4)
            compressor.launch(object : OnCompressListener {
                    override fun onSuccess(file: File?) {
                        val encode =
                            Base64.encodeToString(ZMFileUtils.readFileByBytes(file?.absolutePath), Base64.NO_WRAP)
                        ZMHSUtils().loadHS(
                            homeDisplayType,
                            encode,
                            "",
                            "",
                            targetAge,
                            "",
                            object : ZMHSCallBack {
                                override fun finish(data: String?) {
                                    runOnUiThread {
                                        unLoading(true)
                                        loadFinish(data)
                                    }
                                }

                                override fun error() {
                                    runOnUiThread {
                                        unLoading(false)
                                    }
                                }
                            })
                    }

                    override fun onStart() {
                    }

                    override fun onError(e: Throwable) {
                        runOnUiThread {
                            unLoading(false)
                        }
                    }
                })
        }
    }

    private fun loading() {
        // The dialog is built lazily and then only re-shown, so repeated loads never stack several
        // loading dialogs.
        if (loadingDialog == null) {
            loadingDialog = ZMLoadingDialog(this)
            loadingDialog?.show()
        } else {
            loadingDialog?.show()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        ZMStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_picture_lzpxf_all))
        // Missing extras fall back to contentType 1 and target_age 5. The image paths become null.
        intent?.let {
            homeDisplayType = it.getIntExtra("contentType", 1)
            targetAge = it.getIntExtra("target_age", 5)
            imageUris = it.getStringExtra("imageUri")
            imageUriOne = it.getStringExtra("imageUri_one")
        }
        if (homeDisplayType == 14) {
            // For example, targetAge 5 produces the label "5岁的你".
            findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).text = targetAge.toString() + "岁的你"
            findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).visibility = View.VISIBLE
        } else if (homeDisplayType == 17) {
            findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).visibility = View.GONE
        }
        // The request starts before the original photo is drawn below. The result later replaces
        // that photo in the same ImageView through loadFinish.
        loadHuoShan()
        Glide.with(this)
            .load(imageUris)
            .into(findViewById<ImageView>(R.id.iv_picture_lzpxf_picture))
        ZMRxUtils.doubleClick(findViewById<TextView>(R.id.tv_picture_lzpxf_save), object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                // Until a request has succeeded, bitmap is null, so pressing save only shows the
                // "merge failed" toast.
                savePicture(bitmap)
            }
        })
        findViewById<ImageView>(R.id.iv_picture_lzpxf_close).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

    /**
     *  合成保存照片
     */
    private fun savePicture(mergeBitmap: Bitmap? = null) {
        // Saves the bitmap through ZMFileUtils.saveBitmap and asks the media scanner to index the
        // resulting file path. It then records the path in the "templates" list and closes the
        // activity. A null bitmap only shows a toast.
        var mergedPath = ""
        try {
            if (mergeBitmap != null) {
                mergedPath = ZMFileUtils.saveBitmap(mergeBitmap, this)
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, mergedPath)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/commic")
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://$mergedPath")
                    )
                )
                var dataList = ArrayList<String>()
                var cacheArray =
                    ZMSharedPreUtils.getInstance().getDataList<String>("templates")
                // The list is kept newest first. An existing non-empty list gets the path inserted
                // at index 0, and a missing or empty list is replaced by a one-element list.
                if (cacheArray != null && cacheArray.size > 0) {
                    cacheArray.add(0, mergedPath)
                } else {
                    cacheArray = ArrayList()
                    cacheArray.add(mergedPath)
                }
                ZMSharedPreUtils.getInstance()
                    .setDataList("templates", cacheArray)
                ZMToastUtils.showLong("保存完成")
                finish()
            } else {
                ZMToastUtils.showLong("图像合成失败，请重新合成")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ZMToastUtils.showLong("保存失败")
        }
    }

    /**
     * A false argument shows ZMRXMHFailDialog before the loading dialog is closed, while true only
     * closes it. Both the Luban and loadHS error paths pass false.
     */
    fun unLoading(bol: Boolean) {
        if (!bol) {
            val huoShanDialog = ZMRXMHFailDialog(this@ZMLzpxfActivity)
            huoShanDialog.show()
        }
        loadingDialog?.let {
            // Dismissing only while the dialog is showing keeps a repeated call, or a call made
            // before loading() ever ran, from doing anything.
            if (it.isShowing) {
                loadingDialog?.dismiss()
            }
        }
    }
}

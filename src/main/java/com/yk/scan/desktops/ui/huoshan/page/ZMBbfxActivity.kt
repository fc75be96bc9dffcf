/*
 * Shows one picked image and lets the user switch between the original and five hair styles,
 * generating each styled image on first use and saving whichever one is shown. The image path
 * comes from the launching intent. Each style tile sets imageType and then calls
 * toCreateComicImage, which either shows the cached bitmap for that style or calls loadRxml to
 * compress the source file and hand it to HairStyleCompressListener. The public loadFinish and
 * unLoading methods take a Base64 result or a success flag and read imageType to choose the cache
 * slot. Saving reads the same imageType, so the field is the state that every step shares.
 */
package com.yk.scan.desktops.ui.huoshan.page

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.yk.scan.desktops.R
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.ui.huoshan.ZMLoadingDialog
import com.yk.scan.desktops.ui.huoshan.ZMRXMHFailDialog
import com.yk.scan.desktops.util.ZMBase64Util
import com.yk.scan.desktops.util.ZMFileUtils
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMSharedPreUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils

import java.util.concurrent.atomic.AtomicReference

import me.shaohui.advancedluban.Luban

class ZMBbfxActivity : BaseZMActivity() {

    /**
     * Taken from the "imageUri" extra; used both as a Glide source and as a file path that is
     * read, compressed and copied.
     */
    private var imageUris: String? = null
    private var loadingDialog: ZMLoadingDialog? = null

    internal var homeDisplayType = 1

    /**
     * 当前图片类型 0 原图 1、刘海2、长发 3、留长 4、增发 5、织法
     */
    internal var imageType = 0

    /**
     * Cache for the five styles, where bitmapN belongs to imageType N; null means that style has
     * not been generated yet, so choosing it starts a request, and once set the bitmap is reused
     * for as long as the activity lives.
     */
    var bitmap1: Bitmap? = null
    var bitmap2: Bitmap? = null
    var bitmap3: Bitmap? = null
    var bitmap4: Bitmap? = null
    var bitmap5: Bitmap? = null
    /**
     * These getters call findViewById on every access rather than holding the view.
     */
    private val iv_picture_bbfx_picture get() = findViewById<ImageView>(R.id.iv_picture_bbfx_picture)
    private val iv_picture_bbfx_yuantu get() = findViewById<ImageView>(R.id.iv_picture_bbfx_yuantu)
    private val tv_picture_bbfx_save get() = findViewById<View>(R.id.tv_picture_bbfx_save)
    private val iv_picture_bbfx_close get() = findViewById<View>(R.id.iv_picture_bbfx_close)
    private val rl_picture_bbfx_yuantu get() = findViewById<View>(R.id.rl_picture_bbfx_yuantu)
    private val rl_picture_bbfx_liuhai get() = findViewById<View>(R.id.rl_picture_bbfx_liuhai)
    private val rl_picture_bbfx_changfa get() = findViewById<View>(R.id.rl_picture_bbfx_changfa)
    private val rl_picture_bbfx_liuchang get() = findViewById<View>(R.id.rl_picture_bbfx_liuchang)
    private val rl_picture_bbfx_zengfa get() = findViewById<View>(R.id.rl_picture_bbfx_zengfa)
    private val rl_picture_bbfx_zhifa get() = findViewById<View>(R.id.rl_picture_bbfx_zhifa)
    override fun setLayoutId(): Int {
        return R.layout.qt_activity_picture_bbfx
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_picture_bbfx_all = findViewById<RelativeLayout>(R.id.rl_picture_bbfx_all)
        ZMStatusBarUtil.setPaddingSmart(this, rl_picture_bbfx_all)
        val intent = intent
        if (null != intent) {
            homeDisplayType = intent.getIntExtra("contentType", 1)
            imageUris = intent.getStringExtra("imageUri")
        }

        // The same source fills both the main preview and the thumbnail of the original tile.
        Glide.with(this).load(imageUris).into(iv_picture_bbfx_picture)
        Glide.with(this).load(imageUris).placeholder(R.mipmap.camera_default_pic).into(iv_picture_bbfx_yuantu)
        // Start on the original so the selection marker and the save path agree with what is
        // shown.
        imageType = 0
        initSelect()

        ZMRxUtils.doubleClick(tv_picture_bbfx_save, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toPictureComposition()
            }
        })

        iv_picture_bbfx_close.setOnClickListener {
            finish()
        }

        // Each tile sets imageType before toCreateComicImage, because that method, loadRxml and
        // loadFinish all read the field rather than taking a parameter.
        ZMRxUtils.doubleClick(rl_picture_bbfx_yuantu, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                imageType = 0
                toCreateComicImage()
            }
        })

        ZMRxUtils.doubleClick(rl_picture_bbfx_liuhai, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                imageType = 1
                toCreateComicImage()
            }
        })

        ZMRxUtils.doubleClick(rl_picture_bbfx_changfa, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                imageType = 2
                toCreateComicImage()
            }
        })

        ZMRxUtils.doubleClick(rl_picture_bbfx_liuchang, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                imageType = 3
                toCreateComicImage()
            }
        })

        ZMRxUtils.doubleClick(rl_picture_bbfx_zengfa, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                imageType = 4
                toCreateComicImage()
            }
        })

        ZMRxUtils.doubleClick(rl_picture_bbfx_zhifa, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                imageType = 5
                toCreateComicImage()
            }
        })

    }

    override fun initData() {

    }


    /**
     * 切换风格
     */
    private fun toCreateComicImage() {
        // The markers move and the preview is reloaded before any generation starts.
        resetui()
        // Example: the first tap on tile 3 finds bitmap3 null and calls loadRxml; a later tap on
        // tile 3 shows bitmap3 directly with no new request.
        if (imageType == 0) {
            Glide.with(this).load(imageUris).into(iv_picture_bbfx_picture)
        } else if (imageType == 1) {
            if (bitmap1 == null) {
                loadRxml()
            } else {
                Glide.with(this).load(bitmap1).into(iv_picture_bbfx_picture)
            }
        } else if (imageType == 2) {
            if (bitmap2 == null) {
                loadRxml()
            } else {
                Glide.with(this).load(bitmap2).into(iv_picture_bbfx_picture)
            }
        } else if (imageType == 3) {
            if (bitmap3 == null) {
                loadRxml()
            } else {
                Glide.with(this).load(bitmap3).into(iv_picture_bbfx_picture)
            }
        } else if (imageType == 4) {
            if (bitmap4 == null) {
                loadRxml()
            } else {
                Glide.with(this).load(bitmap4).into(iv_picture_bbfx_picture)
            }
        } else if (imageType == 5) {
            if (bitmap5 == null) {
                loadRxml()
            } else {
                Glide.with(this).load(bitmap5).into(iv_picture_bbfx_picture)
            }
        }
    }


    /**
     * Type 0 writes a fresh copy of the original file's bytes through saveBitmap, while types 1 to
     * 5 hand the cached bitmap to savePicture, which reports failure if that style was never
     * generated.
     */
    private fun toPictureComposition() {
        if (imageType == 0) {
            val path = ZMFileUtils.saveBitmap(ZMFileUtils.bytes2Bitmap(ZMFileUtils.readFileByBytes(imageUris)), this)
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)))
            ZMToastUtils.showLong("保存完成")
            finish()
        } else if (imageType == 1) {
            savePicture(bitmap1)
        } else if (imageType == 2) {
            savePicture(bitmap2)
        } else if (imageType == 3) {
            savePicture(bitmap3)
        } else if (imageType == 4) {
            savePicture(bitmap4)
        } else if (imageType == 5) {
            savePicture(bitmap5)
        }
    }

    /**
     * On success this saves, scans, records the path, shows a toast and closes; a null bitmap only
     * shows a toast and leaves the screen open.
     */
    private fun savePicture(bitmap: Bitmap? = null) {
        try {
            if (null != bitmap) {
                val file_path = ZMFileUtils.saveBitmap(bitmap, this)
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, file_path)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/commic")
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$file_path")))
                var templates: MutableList<String> = ArrayList()
                // The newest path goes first, so a stored list ["a","b"] becomes [new,"a","b"]; a
                // null or empty stored list is replaced by a list holding only the new path.
                templates = ZMSharedPreUtils.getInstance().getDataList<String>("templates")
                if (null != templates && templates.size > 0) {
                    templates.add(0, file_path!!)
                } else {
                    templates = ArrayList()
                    templates.add(file_path!!)
                }
                ZMSharedPreUtils.getInstance().setDataList("templates", templates)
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
     *加载中
     */
    private fun loading() {
        // One dialog instance is created lazily and shown again on later loads.
        if (null == loadingDialog) {
            loadingDialog = ZMLoadingDialog(this)
            loadingDialog!!.show()
        } else {
            loadingDialog!!.show()
        }
    }

    /**
     * When success is false, a failure dialog opens; in both cases the loading dialog is dismissed
     * only if it exists and is showing, so this can be called before loading() has ever run.
     */
    fun unLoading(success: Boolean) {
        if (!success) {
            val dialog = ZMRXMHFailDialog(this)
            dialog.show()
        }
        if (null != loadingDialog) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * The slot is picked by imageType at the time of the call, so imageType must still equal the
     * style that was requested; with imageType 0 the string is ignored.
     */
    fun loadFinish(bytes: String) {
        if (imageType == 1) {
            bitmap1 = ZMFileUtils.bytes2Bitmap(ZMBase64Util.decode(bytes))
            Glide.with(this).load(bitmap1).into(iv_picture_bbfx_picture)
        } else if (imageType == 2) {
            bitmap2 = ZMFileUtils.bytes2Bitmap(ZMBase64Util.decode(bytes))
            Glide.with(this).load(bitmap2).into(iv_picture_bbfx_picture)
        } else if (imageType == 3) {
            bitmap3 = ZMFileUtils.bytes2Bitmap(ZMBase64Util.decode(bytes))
            Glide.with(this).load(bitmap3).into(iv_picture_bbfx_picture)
        } else if (imageType == 4) {
            bitmap4 = ZMFileUtils.bytes2Bitmap(ZMBase64Util.decode(bytes))
            Glide.with(this).load(bitmap4).into(iv_picture_bbfx_picture)
        } else if (imageType == 5) {
            bitmap5 = ZMFileUtils.bytes2Bitmap(ZMBase64Util.decode(bytes))
            Glide.with(this).load(bitmap5).into(iv_picture_bbfx_picture)
        }


    }

    /**
     * Called before every style switch so the markers follow the new imageType.
     */
    private fun resetui() {
        initSelect()
        Glide.with(this).load("").into(iv_picture_bbfx_picture)
    }


    /**
     * imageType maps to a style code: 1→"0", 2→"1", 3→"2", 4→"3", 5→"901". The code and this
     * activity go to the listener.
     */
    fun loadRxml() {
        loading()
        val hairType = AtomicReference<String?>("")
        if (imageType == 1) {
            hairType.set("0")
        } else if (imageType == 2) {
            hairType.set("1")
        } else if (imageType == 3) {
            hairType.set("2")
        } else if (imageType == 4) {
            hairType.set("3")
        } else if (imageType == 5) {
            hairType.set("901")
        }
        // imageType 0 or any value outside 1 to 5 leaves the code empty, so this shows the failure
        // dialog and starts no compression.
        if (hairType.get().isNullOrEmpty()) {
            unLoading(false)
            return
        }
        // The source file is compressed with Luban at gear 4 before being passed on; the
        // AtomicReference holding the style code goes to the listener as it is.
        val compressor = Luban.compress(this, ZMFileUtils.getFileByPath(imageUris))
        compressor.putGear(4)
        compressor.launch(HairStyleCompressListener(this, hairType))
    }


    /**
     * 按 imageType 显示选中标记
     */
    private fun initSelect() {
        // Exactly one marker is visible for imageType 0 to 5; any other value hides all six.
        findViewById<View>(R.id.view_select_0).visibility = if (imageType == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_1).visibility = if (imageType == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_2).visibility = if (imageType == 2) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_3).visibility = if (imageType == 3) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_4).visibility = if (imageType == 4) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_5).visibility = if (imageType == 5) View.VISIBLE else View.GONE
    }
}

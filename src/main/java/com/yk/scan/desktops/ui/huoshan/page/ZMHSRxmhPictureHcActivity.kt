/*
 * Shows a picked image, lets the user switch between the original and five comic styles, and saves
 * the chosen result to the gallery. Style tiles set in initView assign imageType and call
 * toCreateComicImage, which shows a cached bitmap for that style or calls loadRxml to compress the
 * source file with Luban and launch a CartoonCompressListener. loadFinish decodes a Base64 result
 * into the cache slot for the current imageType and displays it, and unLoading closes the loading
 * dialog and shows the fail dialog when a load failed. The save tile runs toPictureComposition,
 * which writes the selected image to storage and closes the screen. imageType, iamgeUris and the
 * five bitmap fields are the state these steps share.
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
import android.widget.TextView

import com.bumptech.glide.Glide
import com.yk.scan.desktops.R
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.ui.huoshan.ZMLoadingDialog
import com.yk.scan.desktops.ui.huoshan.ZMRXMHFailDialog
import com.yk.scan.desktops.util.ZMBase64Util
import com.yk.scan.desktops.util.ZMFileUtils
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils

import java.io.File
import java.util.concurrent.atomic.AtomicReference

import me.shaohui.advancedluban.Luban

/**
 * The base class takes the layout from setLayoutId and calls initView for setup; initData adds
 * nothing here.
 */
class ZMHSRxmhPictureHcActivity constructor() : BaseZMActivity() {
    /**
     * 0 selects the original image and 1 to 5 select a comic style with its matching bitmapN
     * cache; initSelect, toCreateComicImage, loadFinish and toPictureComposition all branch on
     * this value.
     */
    var imageType: Int = 0
    /**
     * Filled from the "imageUri" extra and may be null; it is used as a Glide model, as a path for
     * Luban through getFileByPath, and as a path for readFileByBytes.
     */
    var iamgeUris: String? = null
    /**
     * Created on the first loading() call and reused afterwards, so every request shows and
     * dismisses the same dialog.
     */
    private var loadingDialog: ZMLoadingDialog? = null
    fun loadRxml() {
        // The dialog opens before the style check, so the early return below calls
        // unLoading(false) to close it again.
        loading()
        // 根据选择的类型确定漫画风格参数
        val cartoonType = AtomicReference<String?>("")
        if (imageType == 1) {
            cartoonType.set("jpcartoon_head")
        } else if (imageType == 2) {
            cartoonType.set("jpcartoon")
        } else if (imageType == 3) {
            cartoonType.set("hkcartoon")
        } else if (imageType == 4) {
            cartoonType.set("classic_cartoon")
        } else if (imageType == 5) {
            cartoonType.set("tccartoon")
        }
        // For imageType 0 or any value outside 1 to 5 the name stays empty, so the fail dialog
        // appears, the loading dialog closes and no compression starts; e.g. imageType 3 instead
        // gives "hkcartoon" and continues.
        if (cartoonType.get() == null || "".equals(cartoonType.get())) {
            unLoading(false)
            return
        }
        val compressor:Luban = Luban.compress(
                this,
                ZMFileUtils.getFileByPath(iamgeUris))
        // Gear 4 is set before launch, and launch reports to a listener built from this activity
        // and the style holder.
        compressor.putGear(4)
        compressor.launch(CartoonCompressListener(this,cartoonType))
    }
    /**
     * 加载完将base64转为bitmap
     */
    internal fun loadFinish(result: String) {
        // imageType is read when this runs, not when the request started, so the result lands in
        // the slot of the style selected at that moment; e.g. with imageType 2 the decoded bytes
        // fill bitmap2 and later taps on that style reuse it without a new request. For imageType
        // 0 nothing is stored or shown.
        if (imageType == 1) {
            bitmap1 = ZMFileUtils.bytes2Bitmap(ZMBase64Util.decode(result))
            Glide.with(this)
                    .load(bitmap1)
                    .into(this.findViewById<ImageView>(R.id.iv_picture))
        } else if (imageType == 2) {
            bitmap2 = ZMFileUtils.bytes2Bitmap(ZMBase64Util.decode(result))
            Glide.with(this)
                    .load(bitmap2)
                    .into(this.findViewById<ImageView>(R.id.iv_picture))
        } else if (imageType == 3) {
            bitmap3 = ZMFileUtils.bytes2Bitmap(ZMBase64Util.decode(result))
            Glide.with(this)
                    .load(bitmap3)
                    .into(this.findViewById<ImageView>(R.id.iv_picture))
        } else if (imageType == 4) {
            bitmap4 = ZMFileUtils.bytes2Bitmap(ZMBase64Util.decode(result))
            Glide.with(this)
                    .load(bitmap4)
                    .into(this.findViewById<ImageView>(R.id.iv_picture))
        } else if (imageType == 5) {
            bitmap5 = ZMFileUtils.bytes2Bitmap(ZMBase64Util.decode(result))
            Glide.with(this)
                    .load(bitmap5)
                    .into(this.findViewById<ImageView>(R.id.iv_picture))
        }
    }
    /**
     * 加载完毕
     */
    internal fun unLoading(success: Boolean) {
        // success only decides whether the fail dialog appears; the loading dialog is dismissed
        // either way, and the null and isShowing checks let this run even if loading() never ran
        // or the dialog is already closed.
        if (!success) {
            ZMRXMHFailDialog(this).show()
        }
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }
    /**
     * 加载中
     */
    private fun loading() {
        // Both branches call show, so a second load reuses the existing dialog instead of creating
        // another.
        if (loadingDialog == null) {
            loadingDialog = ZMLoadingDialog(this)
            loadingDialog!!.show()
        } else {
            loadingDialog!!.show()
        }
    }
    /**
     * One cache per style 1 to 5; null means no result yet, which makes toCreateComicImage call
     * loadRxml and makes savePicture show the retry toast.
     */
    var bitmap1: Bitmap? = null
    var bitmap2: Bitmap? = null
    var bitmap3: Bitmap? = null
    var bitmap4: Bitmap? = null
    var bitmap5: Bitmap? = null
    /**
     * 初始化选择框
     */
    private fun initSelect() {
        // Only the marker whose index equals imageType is visible; with a value outside 0 to 5 all
        // six are hidden.
        this.findViewById<View>(R.id.view_select_0)
                .visibility = if (imageType == 0) View.VISIBLE else View.GONE
        this.findViewById<View>(R.id.view_select_1)
                .visibility = if (imageType == 1) View.VISIBLE else View.GONE
        this.findViewById<View>(R.id.view_select_2)
                .visibility = if (imageType == 2) View.VISIBLE else View.GONE
        this.findViewById<View>(R.id.view_select_3)
                .visibility = if (imageType == 3) View.VISIBLE else View.GONE
        this.findViewById<View>(R.id.view_select_4)
                .visibility = if (imageType == 4  ) View.VISIBLE else View.GONE
        this.findViewById<View>(R.id.view_select_5)
                .visibility = if (imageType == 5  ) View.VISIBLE else View.GONE
    }
    /**
     * Runs before each switch so the markers follow the new imageType, and gives iv_picture an
     * empty model before the next image or request.
     */
    private fun resetui() {
        initSelect()
        Glide.with(this)
                .load("")
                .into(this.findViewById<ImageView>(R.id.iv_picture))

    }
    private fun toCreateComicImage() {
        resetui()
        // Example: tapping style 4 the first time finds bitmap4 null and starts loadRxml; tapping
        // it again after loadFinish has filled bitmap4 shows it at once. Values other than 0 to 5
        // leave iv_picture on the empty model from resetui.
        when (imageType) {
            0 -> {
                Glide.with(this)
                        .load(iamgeUris)
                        .into(this.findViewById<ImageView>(R.id.iv_picture))
            }
            1 -> {
                if (bitmap1 == null) {
                    loadRxml()
                } else {
                    Glide.with(this)
                            .load(bitmap1)
                            .into(this.findViewById<ImageView>(R.id.iv_picture))
                }
            }
            2 -> {
                if (bitmap2 == null) {
                    loadRxml()
                } else {
                    Glide.with(this)
                            .load(bitmap2)
                            .into(this.findViewById<ImageView>(R.id.iv_picture))
                }
            }
            3 -> {
                if (bitmap3 == null) {
                    loadRxml()
                } else {
                    Glide.with(this)
                            .load(bitmap3)
                            .into(this.findViewById<ImageView>(R.id.iv_picture))
                }
            }
            4 -> {
                if (bitmap4 == null) {
                    loadRxml()
                } else {
                    Glide.with(this)
                            .load(bitmap4)
                            .into(this.findViewById<ImageView>(R.id.iv_picture))
                }
            }
            5 -> {
                if (bitmap5 == null) {
                    loadRxml()
                } else {
                    Glide.with(this)
                            .load(bitmap5)
                            .into(this.findViewById<ImageView>(R.id.iv_picture))
                }
            }
            else -> {
            }
        }

    }
    private fun toPictureComposition() {
        when (imageType) {
            0 -> {
                // The original is read, decoded and re-saved through saveBitmap, then a media
                // scanner broadcast is sent for the saved path; unlike savePicture, no MediaStore
                // row is inserted here.
                val files = ZMFileUtils.readFileByBytes(iamgeUris)
                val bitmap=ZMFileUtils.bytes2Bitmap(files)
                val saveFile = ZMFileUtils.saveBitmap(bitmap, this)
                this@ZMHSRxmhPictureHcActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$saveFile")))
                ZMToastUtils.showLong("保存完成")
                finish()
            }
            1 -> {
                // Styles 1 to 5 pass their cache slot, which is still null while that style's
                // result has not arrived.
                savePicture(bitmap1)
            }
            2 -> {
                savePicture(bitmap2)
            }
            3 -> {
                savePicture(bitmap3)
            }
            4 -> {
                savePicture(bitmap4)
            }
            5 -> {
                savePicture(bitmap5)
            }
            else -> {
            }
        }

    }
    private fun savePicture(bitmap: Bitmap? = null) {
        // The bitmap is first written to a file, then a MediaStore image row is inserted whose
        // display name is the last path segment, e.g. ".../pic/abc.jpg" gives "abc.jpg", and the
        // file bytes are copied into the stream for the returned uri. If insert returns null the
        // copy is skipped but the broadcast, toast and finish still run.
        try {
            if (bitmap != null) {
                val path = ZMFileUtils.saveBitmap(bitmap, this)
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, path.substringAfterLast("/"))
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?.let { uri -> contentResolver.openOutputStream(uri)!!.use { it.write(File(path).readBytes()) } }
                this@ZMHSRxmhPictureHcActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))
                ZMToastUtils.showLong("保存完成")
                finish()
            } else {
                ZMToastUtils.showLong("图像合成失败，请重新合成")
            }
        } catch (e: Exception) {
            // Any exception from saving, inserting or copying ends here; the failure toast is
            // shown and the activity stays open so the user can retry.
            e.printStackTrace()
            ZMToastUtils.showLong("保存失败")
        }
    }

    /**
     * Set from the "contentType" extra in initView, defaulting to 1 when the extra is absent.
     */
    var homeDisplayType=1
    override fun setLayoutId(): Int {
        return R.layout.qt_activity_picture_rlmh
    }

    override fun initView(savedInstanceState: Bundle?) {
        ZMStatusBarUtil.setPaddingSmart(this, this.findViewById<RelativeLayout>(R.id.rl))

        homeDisplayType = getIntent().getIntExtra("contentType",1)
        iamgeUris = intent?.getStringExtra("imageUri")
        // The original goes into both the main preview and the iv_yuantu thumbnail, and only the
        // thumbnail has a placeholder.
        Glide.with(this)
                .load(iamgeUris)
                .into(this.findViewById<ImageView>(R.id.iv_picture))
        Glide.with(this)
                .load(iamgeUris)
                .placeholder(R.mipmap.camera_default_pic)
                .into(this.findViewById<ImageView>(R.id.iv_yuantu))
        // Starting at 0 means a save before any style tap writes the original image.
        imageType=0
        initSelect()
        val tvSave = this@ZMHSRxmhPictureHcActivity.findViewById<TextView>(R.id.tv_save)
        // Saving and every style tile go through ZMRxUtils.doubleClick rather than a plain click
        // listener, while the close button uses setOnClickListener.
        ZMRxUtils.doubleClick(tvSave, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                toPictureComposition()
            }
        })
        val ivClose = this@ZMHSRxmhPictureHcActivity.findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        //原图
        val rlYutu = this@ZMHSRxmhPictureHcActivity.findViewById<RelativeLayout>(R.id.rl_yutu)
        ZMRxUtils.doubleClick(rlYutu, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                // Each tile assigns imageType before calling toCreateComicImage, because
                // initSelect and the style branch read the field instead of taking a parameter.
                imageType = 0
                toCreateComicImage()
            }
        })
        //日漫风
        val rlRmf = this@ZMHSRxmhPictureHcActivity.findViewById<RelativeLayout>(R.id.rl_rmf)
        ZMRxUtils.doubleClick(rlRmf, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                imageType = 1
                toCreateComicImage()
            }
        })
        val rlQtrmf = this@ZMHSRxmhPictureHcActivity.findViewById<RelativeLayout>(R.id.rl_qtrmf)
        ZMRxUtils.doubleClick(rlQtrmf, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                imageType = 2
                toCreateComicImage()
            }
        })
        //港漫风
        val rlQtgmf = this@ZMHSRxmhPictureHcActivity.findViewById<RelativeLayout>(R.id.rl_qtgmf)
        ZMRxUtils.doubleClick(rlQtgmf, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                imageType = 3
                toCreateComicImage()
            }
        })
        //复古
        val rlFugmh = this@ZMHSRxmhPictureHcActivity.findViewById<RelativeLayout>(R.id.rl_fgmh)
        ZMRxUtils.doubleClick(rlFugmh, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                imageType = 4
                toCreateComicImage()
            }
        })
        val rlMengm = this@ZMHSRxmhPictureHcActivity.findViewById<RelativeLayout>(R.id.rl_mengm)
        ZMRxUtils.doubleClick(rlMengm, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                imageType = 5
                toCreateComicImage()
            }

        })
    }
    /**
     * All setup happens in initView, so this override stays empty.
     */
    override fun initData() {
    }

}

/*
 * Shows a batch of captured photos from the launching intent in a pager. The user can page
 * through, delete, crop, rotate and retake them, then the batch is passed on for saving or
 * recognition according to contentType. Three Photo objects hold path lists: photos is the primary
 * list, copyPhotos is a working copy for the two-image rotate screen, and marketPhotos, when
 * non-null, is a parallel list that cropping and the two-image screen read and write at the same
 * index. Each edit writes the new bitmap to a timestamp-named PNG, swaps that path into the list
 * at the pager's currentItem and notifies the adapter. Results from request codes 600 and 777 come
 * back through onActivityResult, which either swaps in a retaken image or stores the batch through
 * the view model and finishes.
 */
package com.yk.scan.desktops.ui.camera

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.yk.scan.desktops.R
import com.yk.scan.desktops.adapter.ZMPhotoPreviewAdapter
import com.yk.scan.desktops.bean.WordsResultBean
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.dialog.ZMCommonTipDialog
import com.yk.scan.desktops.dialog.ZMEditContentDialog
import com.yk.scan.desktops.dialog.ZMIKnowTipDialog
import com.yk.scan.desktops.dialog.ZMIdentifyTextDialog
import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.ext.drawTextToBitmap
import com.yk.scan.desktops.ext.readPictureDegree
import com.yk.scan.desktops.ext.rotaingImageView
import com.yk.scan.desktops.ext.rotateBitmap
import com.yk.scan.desktops.ext.saveBitmap
import com.yk.scan.desktops.ui.base.BaseZMVMActivity
import com.yk.scan.desktops.ui.zmscan.ZMFileUtilSup
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils
import com.yk.scan.desktops.vm.ZMCameraViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Activity bound to ZMCameraViewModel through the base class. initView wires every control and
 * startObserve forwards view model results. Many fields are internal, so the listener objects
 * built with this activity in initView can read and change them from within the module.
 */
class ZMPhotoPreviewActivity : BaseZMVMActivity<ZMCameraViewModel>() {
    /**
     * Built on first use. Its list is swapped with setNewInstance whenever the pager switches
     * between photos.paths and copyPhotos.paths.
     */
    internal val mAdapter: ZMPhotoPreviewAdapter by lazy { ZMPhotoPreviewAdapter(this) }
    /**
     * Filled from the "photos" intent extra. If it is null the pager gets no adapter and the
     * ?.apply handlers do nothing, but the many !! accesses elsewhere assume it is non-null with a
     * non-null paths list.
     */
    internal var photos: Photo? = null
    internal var contentType = 0 //0.文档扫描  1.证件扫描  2.文字识别  3.红酒识别  4.营业执照核验  5.试卷分析
    /**
     * When true, initView hides the delete button.
     */
    internal var isEdit = false
    /**
     * Compared against three card names in initView to pick the two-image layout. It is stored on
     * the saved record, with an empty string in place of null.
     */
    internal var cardType: String? = null

    /**
     * Created only for contentType 1 with one of the three card names. It is a separate list so
     * rotations on the two-image screen leave photos untouched until iv_left_complate copies the
     * list back.
     */
    internal var copyPhotos: Photo? = null
    /**
     * When non-null, crop completion and retake results write into it at the same index as photos.
     * showCorp and the two-image screen read from it instead of photos, and addMarket stores
     * watermarked paths in it.
     */
    internal var marketPhotos: Photo? = null
    /**
     * Created lazily on the first showBackTip call and reused afterwards.
     */
    internal var commonTipDialog: ZMCommonTipDialog? = null
    /**
     * onActivityResult writes the first returned camera path at this index in photos and, when
     * set, in marketPhotos.
     */
    internal var aginIndex = 0//当前重拍的index
    internal var editContentDialog: ZMEditContentDialog? = null
    internal var knowTipDialog: ZMIKnowTipDialog? = null
    /**
     * Created once in showIdentifyTextDialog and reused. Its list is reassigned before every show.
     */
    private var identifyTextDialog: ZMIdentifyTextDialog? = null
    /**
     * The same list reference is handed to identifyTextDialog each time it is shown, so that
     * dialog reads whatever this list holds at that moment.
     */
    internal var identifyText: MutableList<WordsResultBean> = mutableListOf()


    /**
     * Progress is only forwarded while this dialog and its inner dialog are showing.
     */
    internal var progressDialog: ZMProgressDialog? = null
    /**
     * Sends (i, total) with total taken from photos.paths.size. For example, with 3 paths,
     * insertFile calls this with 0, 1, 2, 3, and all calls are dropped unless the dialog is
     * visible.
     */
    internal fun updateProgress(i: Int) {
        progressDialog?.takeIf { it.dialog != null && it.dialog!!.isShowing }
            ?.updateProgress(i, photos!!.paths!!.size)
    }

    /**
     * Intent extras are read first because every later branch depends on contentType, cardType,
     * isEdit and photos. After that it sets the title, per-type button visibility, pager callbacks
     * and click handlers.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ZMStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        intent?.apply {
            photos = this.getParcelableExtra("photos")
            contentType = this.getIntExtra("contentType", 0)
            cardType = this.getStringExtra("cardType")
            isEdit = this.getBooleanExtra("isEdit", false)
        }
        // takeIf runs the block only when isEdit is true.
        this.isEdit.takeIf { it }?.apply {
            findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showBackTip()
            }
        })
        // Only types 3 and 4 turn the top-right text into a retake button.
        contentType.takeIf { it == 3 || it == 4 }?.apply {
            findViewById<TextView>(R.id.tv_right).text = "重拍"
            findViewById<TextView>(R.id.tv_right).setOnClickListener(
                RetakeClickListener(this@ZMPhotoPreviewActivity)
            )
        }
        // Chooses the title from contentType. Any value outside 0..5 keeps the layout's own title.
        when (contentType) {
            0 -> findViewById<TextView>(R.id.tv_title).text = "文档扫描"
            1 -> findViewById<TextView>(R.id.tv_title).text = "证件扫描"
            2 -> findViewById<TextView>(R.id.tv_title).text = "文字识别"
            3 -> findViewById<TextView>(R.id.tv_title).text = "红酒识别"
            4 -> findViewById<TextView>(R.id.tv_title).text = "营业执照核验"
            5 -> findViewById<TextView>(R.id.tv_title).text = "试卷分析"
        }
        // Keeps one page on each side of the current page laid out.
        findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.imgs_viewpager).offscreenPageLimit =
            1
        // The adapter is attached only when photos exists. The counter starts at "1/n" because the
        // pager opens on page 0.
        photos?.apply {
            findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.imgs_viewpager).adapter =
                mAdapter
            mAdapter.setNewInstance(this.paths)
            findViewById<TextView>(R.id.tv_photo_number).text = "1/" + this.paths!!.size
        }
        // Per-type layout. Type 1 with a two-sided card copies the paths into copyPhotos, shows
        // both images side by side and points the adapter at the copy. Types 2 and 5 show left
        // rotation and relabel crop. Types 3 and 4 replace the bottom bar with a single verify
        // button.
        when (contentType) {
            1 -> if (cardType.equals("身份证")
                || cardType.equals("户口本(双拼)")
                || cardType.equals("卡证(双拼)")
            ) {
                // A new list is built from photos.paths, so later edits to copyPhotos.paths do not
                // change photos.paths.
                copyPhotos = Photo(
                    mutableListOf<String>().apply {
                        this.addAll(this@ZMPhotoPreviewActivity.photos!!.paths!!)
                    }, this.photos!!.type, this.photos!!.title, cardType ?: "",
                    0, this.photos!!.creatTime
                )
                // Loads photos.paths[0] into iv_one, and paths[1] into iv_two when a second path
                // exists.
                showCardTwo()
                copyPhotos?.apply {
                    mAdapter.setNewInstance(this.paths)
                }
            }
            2 -> {
                findViewById<TextView>(R.id.tv_to_left).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_corp_photo).text = "裁剪图片"
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<TextView>(R.id.complte_next).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.complte_dui).visibility = View.GONE
            }
            3 -> {
                findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_complte).visibility = View.GONE
                findViewById<TextView>(R.id.tv_immediate_verification).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_immediate_verification).text = "立即识别"
            }

            4 -> {
                findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly_complte).visibility = View.GONE
                findViewById<TextView>(R.id.tv_immediate_verification).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_immediate_verification).text = "立即核验"
            }
            5 -> {
                findViewById<TextView>(R.id.tv_to_left).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_corp_photo).text = "裁剪图片"
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_wate_matermark).visibility = View.GONE
                findViewById<TextView>(R.id.complte_next).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.complte_dui).visibility = View.GONE
            }
        }
        // Updates the counter and the arrow states for each selected page. Branch order matters:
        // the single-photo case is tested first so a one-page list disables both arrows instead of
        // matching the first-page branch. For example, with 3 photos at position 2 the counter
        // reads "3/3" and only the back arrow stays enabled.
        findViewById<ViewPager2>(R.id.imgs_viewpager)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    photos?.apply {
                        findViewById<TextView>(R.id.tv_photo_number).text =
                            (position + 1).toString() + "/" + this.paths!!.size
                        when {
                            this.paths!!.size == 1 -> {
                                findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
                                findViewById<ImageView>(R.id.iv_next_photo)
                                    .setImageResource(R.mipmap.ic_next_photo_grey)
                                findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
                                findViewById<ImageView>(R.id.iv_back_photo)
                                    .setImageResource(R.mipmap.ic_back_photo_grey)
                            }
                            position + 1 == 1 -> {
                                findViewById<ImageView>(R.id.iv_back_photo).isEnabled = false
                                findViewById<ImageView>(R.id.iv_back_photo)
                                    .setImageResource(R.mipmap.ic_back_photo_grey)
                                findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
                                findViewById<ImageView>(R.id.iv_next_photo)
                                    .setImageResource(R.mipmap.ic_next_photo)
                            }
                            position + 1 == this.paths!!.size -> {
                                findViewById<ImageView>(R.id.iv_next_photo).isEnabled = false
                                findViewById<ImageView>(R.id.iv_next_photo)
                                    .setImageResource(R.mipmap.ic_next_photo_grey)
                                findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
                                findViewById<ImageView>(R.id.iv_back_photo)
                                    .setImageResource(R.mipmap.ic_back_photo)
                            }
                            else -> {
                                findViewById<ImageView>(R.id.iv_next_photo).isEnabled = true
                                findViewById<ImageView>(R.id.iv_next_photo)
                                    .setImageResource(R.mipmap.ic_next_photo)
                                findViewById<ImageView>(R.id.iv_back_photo).isEnabled = true
                                findViewById<ImageView>(R.id.iv_back_photo)
                                    .setImageResource(R.mipmap.ic_back_photo)
                            }
                        }
                    }
                }
            })
        // Steps one page back. The page callback disables this arrow on the first page.
        findViewById<ImageView>(R.id.iv_back_photo).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.imgs_viewpager).currentItem =
                    findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem - 1
            }
        })
        // Steps one page forward. The page callback disables this arrow on the last page.
        findViewById<ImageView>(R.id.iv_next_photo).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.imgs_viewpager).currentItem =
                    findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1
            }
        })
        // Removes the current index from photos first, then from copyPhotos and marketPhotos when
        // they are long enough, so the lists stay index-aligned.
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                photos?.apply {
                    if (this.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                        this.paths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)//删除
                        copyPhotos?.takeIf { it.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem }
                            ?.apply {
                                this.paths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                            }
                        marketPhotos?.takeIf { it.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem }
                            ?.apply {
                                this.paths!!.removeAt(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                            }
                        mAdapter.notifyDataSetChanged()
                        // Deleting the last remaining photo closes the screen.
                        if (this.paths!!.size == 0) {
                            findViewById<TextView>(R.id.tv_photo_number).text = "0" + "/" + "0"
                            finish()
                        } else {
                            // minOf keeps the counter in range after deleting the final page. For
                            // example, with 3 photos at position 2, 2 remain and minOf(3, 2) gives
                            // "2/2".
                            findViewById<TextView>(R.id.tv_photo_number).text =
                                minOf(findViewById<ViewPager2>(
                                    R.id.imgs_viewpager
                                ).currentItem + 1, this.paths!!.size).toString() + "/" + this.paths!!.size
                            // Index 0 loads into iv_one and every later index loads into iv_two.
                            // With more than two photos, the last load into iv_two is the one that
                            // remains.
                            for (index in 0 until this@ZMPhotoPreviewActivity.photos!!.paths!!.size) {
                                if (index == 0) {
                                    Glide.with(this@ZMPhotoPreviewActivity)
                                        .load(this@ZMPhotoPreviewActivity.photos!!.paths!![index])
                                        .into(findViewById<ImageView>(R.id.iv_one))
                                } else {
                                    Glide.with(this@ZMPhotoPreviewActivity)
                                        .load(this@ZMPhotoPreviewActivity.photos!!.paths!![index])
                                        .into(findViewById<ImageView>(R.id.iv_two))
                                }
                            }
                        }
                    }
                }
            }
        })

        // Retake, watermark and export behaviour lives in the listener classes that receive this
        // activity.
        ZMRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_agin_shoot),
            RetakeClick(this)
        )

        ZMRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_wate_matermark),
            WatermarkClick(this)
        )
        // Copies the photo's qrtext to the clipboard under the label "Label". Nothing happens when
        // qrtext is null.
        ZMRxUtils.doubleClick(findViewById<TextView>(R.id.tv_copy), object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                photos?.apply {
                    if (this.qrtext != null) {
                        val cmb: ClipboardManager =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", this.qrtext))
                        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        })
        ZMRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_export),
            ExportTextClick(this)
        )
        // Switches from the pager to the crop view, loaded with the current image.
        ZMRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_corp_photo),
            object : ZMRxUtils.OnEvent {
                override fun onEventClick() {
                    //展示裁剪
                    showCorp(true)
                }
            })
        // Closes the crop view without changing any path.
        ZMRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_corp_colse),
            object : ZMRxUtils.OnEvent {
                override fun onEventClick() {
                    //关闭裁剪
                    showCorp(false)
                }
            })
        // Crops the CropView image to the overlay's frame rectangle. If crop returns null, nothing
        // is saved and the crop screen stays open.
        ZMRxUtils.doubleClick(
            findViewById<ImageView>(R.id.iv_corp_complate),
            object : ZMRxUtils.OnEvent {
                override fun onEventClick() {
                    val frameRect = findViewById<FrameOverlayView>(R.id.overlay_view).frameRect
                    val bitmap = findViewById<CropView>(R.id.crop_view).crop(frameRect)
                    bitmap?.apply {
                        val file = ZMFileUtilSup.getSaveFile(
                            this@ZMPhotoPreviewActivity,
                            System.currentTimeMillis().toString() + ".png"
                        )
                        // The bitmap is recycled only after a successful save, and the new path
                        // then replaces the current index in marketPhotos (when set) and in
                        // photos.
                        if (this.saveBitmap(file)) {
                            this.recycle()
                            if (this@ZMPhotoPreviewActivity.marketPhotos != null) {
                                this@ZMPhotoPreviewActivity.marketPhotos!!.paths!![findViewById<ViewPager2>(
                                    R.id.imgs_viewpager
                                ).currentItem] = file.absolutePath
                            }
                            this@ZMPhotoPreviewActivity.photos!!.paths!![findViewById<ViewPager2>(
                                R.id.imgs_viewpager
                            ).currentItem] = file.absolutePath
                            mAdapter.notifyItemChanged(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                        }
                        // Runs whenever a bitmap was produced, even if saving failed. It returns
                        // to the pager and clears the crop view's file path.
                        showCorp(false)
                    }
                }
            })
        // Rotates the current photo by -90 degrees
        ZMRxUtils.doubleClick(findViewById<TextView>(R.id.tv_to_left), object : ZMRxUtils.OnEvent {
            // Decodes the current photos path with default options and applies the
            // readPictureDegree angle before the -90 turn. The rotated bitmap goes to a new PNG,
            // only photos gets the new path, and only the current page is redrawn.
            override fun onEventClick() {
                photos?.takeIf {
                    it.paths!!.size > 0
                }?.apply {
                    BitmapFactory.Options().run {
                        var bitmap: Bitmap? = BitmapFactory.decodeFile(
                            this@ZMPhotoPreviewActivity.photos!!.paths!![findViewById<ViewPager2>(
                                R.id.imgs_viewpager
                            ).currentItem],
                            this
                        )
                        val degree = readPictureDegree(
                            this@ZMPhotoPreviewActivity.photos!!.paths!![findViewById<ViewPager2>(
                                R.id.imgs_viewpager
                            ).currentItem]
                        )
                        if (degree != 0) {
                            bitmap = rotateBitmap(bitmap, degree)
                        }
                        if (bitmap != null) {
                            val rotated = rotaingImageView(-90, bitmap)
                            if (rotated != null) {
                                val file = ZMFileUtilSup.getSaveFile(
                                    this@ZMPhotoPreviewActivity,
                                    System.currentTimeMillis().toString() + ".png"
                                )
                                if (rotated.saveBitmap(file)) {
                                    rotated.recycle()
                                    this@ZMPhotoPreviewActivity.photos!!.paths!![findViewById<ViewPager2>(
                                        R.id.imgs_viewpager
                                    ).currentItem] = file.absolutePath
                                    mAdapter.notifyItemChanged(findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                                }
                            }
                        }
                    }
                }
            }
        })
        //双拼
        ZMRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_to_left_one),
            object : ZMRxUtils.OnEvent {
                // Refreshes copyPhotos.paths with a fresh copy of marketPhotos (when set) or
                // photos, shows it in the pager and opens the rotate screen. copyPhotos must
                // already exist, which holds only on the type 1 card path.
                override fun onEventClick() {
                    if (marketPhotos != null) {
                        copyPhotos!!.paths =
                            mutableListOf<String>().apply { this.addAll(marketPhotos!!.paths!!) }
                    } else {
                        copyPhotos!!.paths =
                            mutableListOf<String>().apply { this.addAll(photos!!.paths!!) }
                    }
                    mAdapter.setNewInstance(copyPhotos!!.paths)
                    showLeftTwo()
                }
            })
        // Leaves the rotate screen without copying the edited list back.
        ZMRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_left_colse),
            object : ZMRxUtils.OnEvent {
                override fun onEventClick() {
                    closeLeftTwo()
                }
            })
        ZMRxUtils.doubleClick(
            findViewById<ImageView>(R.id.iv_left_complate),
            object : ZMRxUtils.OnEvent {
                // Copies copyPhotos back into marketPhotos when it is set, otherwise into photos,
                // as a new list. It then reloads the two side-by-side images, hiding iv_two when
                // fewer than two paths remain.
                override fun onEventClick() {
                    if (marketPhotos != null) {
                        marketPhotos!!.paths =
                            mutableListOf<String>().apply { this.addAll(copyPhotos!!.paths!!) }
                        Glide.with(this@ZMPhotoPreviewActivity).load(marketPhotos!!.paths!![0])
                            .into(findViewById<ImageView>(R.id.iv_one))
                        if (marketPhotos!!.paths!!.size >= 2) {
                            Glide.with(this@ZMPhotoPreviewActivity).load(marketPhotos!!.paths!![1])
                                .into(findViewById<ImageView>(R.id.iv_two))
                        } else {
                            findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                        }
                    } else {
                        photos!!.paths = mutableListOf<String>().apply { this.addAll(copyPhotos!!.paths!!) }
                        Glide.with(this@ZMPhotoPreviewActivity).load(photos!!.paths!![0])
                            .into(findViewById<ImageView>(R.id.iv_one))
                        if (photos!!.paths!!.size >= 2) {
                            Glide.with(this@ZMPhotoPreviewActivity).load(photos!!.paths!![1])
                                .into(findViewById<ImageView>(R.id.iv_two))
                        } else {
                            findViewById<ImageView>(R.id.iv_two).visibility = View.GONE
                        }
                    }
                    closeLeftTwo()
                }
            })
        // Rotates the current copied photo by -90 degrees
        ZMRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_to_left_one_action),
            object : ZMRxUtils.OnEvent {
                // Same rotation as tv_to_left, but reads and writes copyPhotos. The whole list is
                // refreshed because the adapter is showing copyPhotos.paths.
                override fun onEventClick() {
                    copyPhotos?.takeIf { it.paths!!.size > 0 }
                        ?.let {
                            BitmapFactory.Options().run {
                                var bitmap: Bitmap? = BitmapFactory.decodeFile(
                                    this@ZMPhotoPreviewActivity.copyPhotos!!.paths!![findViewById<ViewPager2>(
                                        R.id.imgs_viewpager
                                    ).currentItem],
                                    this
                                )
                                val degree = readPictureDegree(
                                    this@ZMPhotoPreviewActivity.copyPhotos!!.paths!![findViewById<ViewPager2>(
                                        R.id.imgs_viewpager
                                    ).currentItem]
                                )
                                if (degree != 0) {
                                    bitmap = rotateBitmap(bitmap, degree)
                                }
                                if (bitmap != null) {
                                    val rotated = rotaingImageView(-90, bitmap)
                                    if (rotated != null) {
                                        val file = ZMFileUtilSup.getSaveFile(
                                            this@ZMPhotoPreviewActivity,
                                            System.currentTimeMillis().toString() + ".png"
                                        )
                                        if (rotated.saveBitmap(file)) {
                                            rotated.recycle()
                                            this@ZMPhotoPreviewActivity.copyPhotos!!.paths!![findViewById<ViewPager2>(
                                                R.id.imgs_viewpager
                                            ).currentItem] = file.absolutePath
                                            mAdapter.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                        }
                }
            })
        // Verify and complete actions are handled by VerifyClick and CompleteClick, which receive
        // this activity.
        ZMRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_immediate_verification),
            VerifyClick(this)
        )
        ZMRxUtils.doubleClick(
            findViewById<LinearLayout>(R.id.ly_complte),
            CompleteClick(this)
        )
    }

    /**
     * Builds a FileDaoBean that is not a folder, at level 0, typed by contentType, with the card
     * type and the paths stored as a Gson JSON array. It then inserts it through the view model
     * under the tag "save_insert". For example, two paths give images = ["a","b"] and progress
     * calls 0, 1, 2.
     */
    private fun insertFile() {
        photos?.let {
            updateProgress(0)
            var progress = 0
            FileDaoBean().apply {
                this.folder = false
                this.title = it.title
                this.creatTime = System.currentTimeMillis()
                this.level = 0
                this.type = contentType
                this.cardType = this@ZMPhotoPreviewActivity.cardType ?: ""
                var listPaths = mutableListOf<String>().apply {
                    for (index in it.paths!!.indices) {
                        this.add(it.paths!![index])
                        updateProgress(++progress)
                    }
                }
                this.images = Gson().toJson(listPaths).toString()
                mViewModel.insertFile(this, "save_insert")
            }
        }
    }

    /**
     * Reuses one dialog and points it at the current identifyText before showing it. The listener
     * is set again on every call, so the most recent Type is the one its actions get.
     */
    internal fun showIdentifyTextDialog(Type: Int) {
        if (identifyTextDialog == null) {
            identifyTextDialog = ZMIdentifyTextDialog(this, identifyText)
        }
        identifyTextDialog!!.identifyText = identifyText
        identifyTextDialog!!.showDialog(supportFragmentManager)
        identifyTextDialog!!.setOnSelectButtonListener(
            IdentifyTextActionListener(this, Type)
        )
    }

    /**
     * Draws overText onto the bitmap and saves the result as a new PNG at marketPhotos[position].
     * The source bitmap is recycled only once drawing succeeds, and the watermarked one only when
     * saving fails. The log lines index [0] of photos and marketPhotos, so both must hold at least
     * one path.
     */
    fun addMarket(bitmap: Bitmap, overText: String, position: Int): Boolean {
        var waterBit: Bitmap? = drawTextToBitmap(this, bitmap, overText)
        if (waterBit != null) {
            bitmap.recycle()
            var file = ZMFileUtilSup.getSaveFile(this, System.currentTimeMillis().toString() + ".png")
            Log.v("fiflepath", photos!!.paths!![0])
            Log.v("fiflepathMarket", marketPhotos!!.paths!![0])

            return if (waterBit.saveBitmap(file)) {
                marketPhotos!!.paths!!.set(
                    position, file.absolutePath
                )
                Log.v("fiflepath", photos!!.paths!![0])
                Log.v("fiflepathMarket", marketPhotos!!.paths!![0])
                true
            } else {
                waterBit.recycle()
                false
            }
        } else {
            return false
        }
    }

    /**
     * Asks before leaving. Confirming finishes the activity and drops the captured pages. The
     * listener is set on every call, and the title and content are set again after show.
     */
    internal fun showBackTip() {
        if (commonTipDialog == null) {
            commonTipDialog = ZMCommonTipDialog(
                this, "提示",
                "返回将放弃已拍摄页面，确认返回吗？"
            )
        }
        commonTipDialog!!.setConfirmListen(object : ZMCommonTipDialog.OnClickListen {
            override fun onClickConfrim() {
                finish()
            }
        })
        commonTipDialog!!.show()
        commonTipDialog!!.setTitle("提示")
        commonTipDialog!!.content = "返回将放弃已拍摄页面，确认返回吗？"
    }

    /**
     * Hides the pager and rotate bar and returns to the side-by-side images and bottom bar; this
     * is the reverse of showLeftTwo.
     */
    private fun closeLeftTwo() {
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.ry_to_left).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
    }

    /**
     * Shows the pager with the rotate bar and page selector and hides the side-by-side view and
     * bottom bar.
     */
    private fun showLeftTwo() {
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.ry_to_left).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
    }

    /**
     *@desc 展示裁剪相关UI
     **/
    private fun showCorp(boolean: Boolean) {

        // true hides the pager and bars, shows the crop frame and loads the current path from
        // marketPhotos when set, otherwise from photos. The load happens only when currentItem is
        // within that list. false restores the pager and clears the crop view's file path.
        if (boolean) {
            findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_crop).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ry_corp).visibility = View.VISIBLE
            if (marketPhotos != null) {
                if (marketPhotos!!.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                    findViewById<CropView>(R.id.crop_view)
                        .setFilePath(marketPhotos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                }
            } else {
                if (this@ZMPhotoPreviewActivity.photos!!.paths!!.size > findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                    findViewById<CropView>(R.id.crop_view)
                        .setFilePath(photos!!.paths!![findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem])
                }
            }
        } else {
            findViewById<FrameLayout>(R.id.fy_imags).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_crop).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ry_corp).visibility = View.GONE
            findViewById<CropView>(R.id.crop_view).setFilePath(null)
        }
    }

    // Shows the two card images side by side
    private fun showCardTwo() {
        // Requires photos with at least one path. It hides crop and retake and shows the button
        // that opens the rotate screen.
        findViewById<NestedScrollView>(R.id.nv_img_two).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fy_imags).visibility = View.GONE
        Glide.with(this@ZMPhotoPreviewActivity).load(photos!!.paths!![0])
            .into(findViewById<ImageView>(R.id.iv_one))
        if (this@ZMPhotoPreviewActivity.photos!!.paths!!.size >= 2) {
            Glide.with(this@ZMPhotoPreviewActivity).load(photos!!.paths!![1])
                .into(findViewById<ImageView>(R.id.iv_two))
        }
        findViewById<TextView>(R.id.tv_corp_photo).visibility = View.GONE
        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
        findViewById<TextView>(R.id.tv_to_left_one).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly_selector_index).visibility = View.GONE
    }

    /**
     * Back goes through the confirmation dialog instead of finishing directly.
     */
    override fun onBackPressed() {
        showBackTip()
    }

    /**
     * A red wine result with a non-null result opens ZMPhotoResultActivity with typeResult 0 under
     * request 777; otherwise a no-result toast appears. The progress dialog is dismissed in both
     * cases. Business licence results go to BusinessLicenseObserver.
     */
    override fun startObserve() {
        mViewModel.redWineData.observe(this, Observer {
            if (it?.result != null) {
                var intent =
                    Intent(this@ZMPhotoPreviewActivity, ZMPhotoResultActivity::class.java)
                        .putExtra("typeResult", 0).putExtra("redWineResult", it.result)
                startActivityForResult(intent, 777)
            } else {
                ZMToastUtils.showShort("无识别结果")
            }
            progressDialog?.let { this@ZMPhotoPreviewActivity.progressDialog!!.dismiss() }

        })
        mViewModel.businessLicenseData.run {
            observe(
                this@ZMPhotoPreviewActivity,
                BusinessLicenseObserver(this@ZMPhotoPreviewActivity)
            )
        }
    }

    /**
     * The view model is resolved through Koin.
     */
    override fun initVM(): ZMCameraViewModel = getViewModel()

    override fun initData() {

    }

    /**
     * Layout used by the base activity for this screen.
     */
    override fun setLayoutId(): Int {
        return R.layout.duod_activity_photo_preview

    }


    /**
     * Request 600 with result 601 swaps in a retaken image. Request 777 with result 778 saves the
     * batch then finishes with 999. Request 777 with result 779 finishes with 999 without saving.
     * Any exception in these branches is caught and dropped, and the activity stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 600 && resultCode == 601 && data != null) {
                // The cast throws when the extra is missing, which lands in the catch below.
                val photo = data.getParcelableExtra<Photo>("photos") as Photo
                if (photo.paths != null && photo.paths!!.size > 0) {
                    this@ZMPhotoPreviewActivity.photos?.apply {
                        // Only the first returned path is used. It replaces the entry at
                        // aginIndex.
                        this.paths!![this@ZMPhotoPreviewActivity.aginIndex] = photo.paths!![0]
                        if (this@ZMPhotoPreviewActivity.marketPhotos != null) {
                            this@ZMPhotoPreviewActivity.marketPhotos!!.paths!![this@ZMPhotoPreviewActivity.aginIndex] =
                                photo.paths!![0]
                        }
                        mAdapter.notifyItemChanged(this@ZMPhotoPreviewActivity.aginIndex)
                    }
                }
            }
            if (requestCode == 777 && resultCode == 778) {//保存返回
                // insertFile runs before finish, so the record is handed to the view model while
                // this activity is still alive.
                insertFile()
                setResult(999)
                finish()
            }
            if (requestCode == 777 && resultCode == 779) {
                setResult(999)
                finish()
            }
        } catch (E1: Exception) {
        }

    }
}

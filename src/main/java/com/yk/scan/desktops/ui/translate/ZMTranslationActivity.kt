/*
 * Runs the photo-translation screen. It takes a captured photo path from the intent, shows it, and
 * compresses it with Luban, passing the result to TranslationCompressListener. startObserve
 * decodes the Base64 image returned in TranslationResponse.pasteImg and shows it. Tapping the
 * image switches between the original photo and the translated bitmap, with a short-lived hint
 * each time. Saving writes the bitmap to a PNG, inserts a FileDaoBean through the view model, and
 * finishes with result 996 once the status LiveData reports the matching tag. An error clears the
 * translated state and shows a dialog that closes the screen.
 */
package com.yk.scan.desktops.ui.translate

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.TranslationResponse
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dialog.ZMCommonTipDialog
import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.ext.saveBitmap
import com.yk.scan.desktops.ui.base.BaseZMVMActivity
import com.yk.scan.desktops.util.FileUtilZM
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZM2DateUtils
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.util.ZMToastUtils
import com.yk.scan.desktops.view.ZMAutoScannerView
import com.yk.scan.desktops.vm.ZMCameraViewModel

import java.io.File
import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.koin.androidx.viewmodel.ext.android.getViewModel
import top.zibin.luban.Luban

class ZMTranslationActivity : BaseZMVMActivity<ZMCameraViewModel>() {

    /**
     * Path of the captured image from the "photos" extra. Glide displays it and Luban compresses
     * it. If it is null, nothing is loaded and no translation starts.
     */
    internal var photos: String? = null

    /**
     * Base64 translated image from the response. Null or empty means there is no result, which
     * blocks saving and image switching.
     */
    private var pasteImg: String? = null

    /**
     * Default language codes and labels; whenever an intent is present, initView replaces all four
     * with extras.
     */
    internal var from = "auto"

    internal var to = "en"

    internal var fromTxt = "自动检测"

    internal var toTxt = "英语"

    /**
     * Which image is showing: 1 is the translated bitmap, 0 is the original photo.
     */
    private var type = 1

    /**
     * While true, taps on save are ignored.
     */
    internal var isLoad: Boolean = false

    /**
     * Bitmap decoded from pasteImg. It stays null until a successful response and is reset to null
     * on error.
     */
    private var decodedByte: Bitmap? = null

    internal var translationDialog: ZMTranslationDialog? = null

    /**
     * Each of these getters calls findViewById on every access; none caches its view.
     */
    private val iv_close get() = findViewById<View>(R.id.iv_close)
    private val iv_back get() = findViewById<View>(R.id.iv_back)
    private val tv_form get() = findViewById<TextView>(R.id.tv_form)
    private val tv_to get() = findViewById<TextView>(R.id.tv_to)
    private val iv_translation_content get() = findViewById<ImageView>(R.id.iv_translation_content)
    private val tv_agin_shoot get() = findViewById<View>(R.id.tv_agin_shoot)
    private val tv_save get() = findViewById<View>(R.id.tv_save)
    private val ly_translation get() = findViewById<View>(R.id.ly_translation)
    private val tv_qh get() = findViewById<View>(R.id.tv_qh)

    override fun setLayoutId(): Int {
        return R.layout.duod_activity_translation
    }

    override fun initVM(): ZMCameraViewModel = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        ZMStatusBarUtil.setPaddingSmart(this, rlTop)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            init()
        }

        iv_close.setOnClickListener {
            showBackTip()
        }

        iv_back.setOnClickListener {
            showBackTip()
        }
        iv_close.setOnClickListener {
            showBackTip()
        }

        // Reads the photo and language choices, then shows the language labels in the header.
        intent?.let {
            photos = it.getStringExtra("photos")
            from = it.getStringExtra("from").toString()
            to = it.getStringExtra("to").toString()
            fromTxt = it.getStringExtra("fromTxt").toString()
            toTxt = it.getStringExtra("toTxt").toString()
            tv_form.text = fromTxt
            tv_to.text = toTxt
        }
        // Translation starts automatically as soon as a photo path is present.
        photos?.let {
            Glide.with(this).load(it).into(iv_translation_content)
            //开始识别
            startTranslation()
        }

        ZMRxUtils.doubleClick(
            tv_agin_shoot,
            RetakeClick(this))


        ZMRxUtils.doubleClick(
            tv_save,
            object : ZMRxUtils.OnEvent {
                override fun onEventClick() {
                    // Saving needs both a Base64 result and a decoded bitmap. Without them the
                    // failure tip appears instead.
                    if (!pasteImg.isNullOrEmpty() && decodedByte != null) {
                        if (!isLoad) {
                            save()
                        }
                    } else {
                        showTip()
                    }
                }
            })

        ZMRxUtils.doubleClick(
            iv_translation_content,
            object : ZMRxUtils.OnEvent {
                override fun onEventClick() {
                    // Example: with type 1 (translated shown), a tap reloads the original and sets
                    // type 0; the next tap restores decodedByte and sets type 1.
                    if (!pasteImg.isNullOrEmpty() && decodedByte != null) {
                        if (type==1){
                            photos?.let {
                                Glide.with(this@ZMTranslationActivity).load(it).into(iv_translation_content)
                            }
                            type=0
                        }else{
                            iv_translation_content.setImageBitmap(decodedByte)
                            type=1
                        }
                        // Disposing the old countdown first stops an earlier timer from hiding the
                        // hint that was just shown.
                        progressDisposable?.dispose()
                        downTime(type)
                    }
                }
            })

        ZMRxUtils.doubleClick(
            ly_translation,
            TranslationLanguageClick(this))

    }

    /**
     * Countdown subscription for the hint. It is replaced on each downTime call and disposed in
     * onDestroy.
     */
    internal var progressDisposable: Disposable? = null

    /**
     * Shows a hint naming the image a tap will switch to, then hides it. intervalRange(0, 4, 0, 1,
     * SECONDS) emits 0, 1, 2, 3 at 0 s to 3 s and then completes, so the hint stays for about
     * three seconds.
     */
    private fun downTime(type:Int) {
        this.type = type
        tv_qh.visibility = View.VISIBLE
        if (this.type==1){
            findViewById<TextView>(R.id.tv_qh).text="点击图片切换原图"
        }else{
            findViewById<TextView>(R.id.tv_qh).text="点击图片切换译图"
        }

        progressDisposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(CountdownTickConsumer)
            .doOnComplete {
                tv_qh.visibility = View.GONE
            }
            .subscribe()
    }


    override fun initData() {

    }

    override fun onBackPressed() {
        showBackTip()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDisposable?.dispose()
    }

    /**
     * The dialog is built once and reused. The listener, title and content are set again on every
     * call; confirming finishes the activity.
     */
    private fun showBackTip() {
        if (commonTipDialog == null) {
            commonTipDialog = ZMCommonTipDialog(this, "提示", "返回将放弃已拍摄页面，确认返回吗？")
        }
        commonTipDialog?.apply {
            setConfirmListen(object : ZMCommonTipDialog.OnClickListen {
                override fun onClickConfrim() {
                    finish()
                }
            })
            show()
            setTitle("提示")
            setContent("返回将放弃已拍摄页面，确认返回吗？")
        }

    }

    internal var commonTipDialog: ZMCommonTipDialog? = null
    internal var progressDialog: ZMProgressDialog? = null

    /**
     * The file name comes from the current time in milliseconds. The record is inserted only when
     * saveBitmap returns true.
     */
    private fun save() {
        if (progressDialog == null) {
            progressDialog = ZMProgressDialog(this, 1)
        }
        progressDialog?.showDialog(this.supportFragmentManager)
        //保存图片，并退出
        val saveFile = FileUtilZM.getSaveFile(this, "${System.currentTimeMillis()}.png")
        val isSave = decodedByte?.saveBitmap(saveFile)
        if (isSave == true) {
            //插入列表
            val date = System.currentTimeMillis()
            val fileBean = FileDaoBean()
            fileBean.folder = false
            // The title is the fixed prefix plus the formatted creation time. type 6 and level 0
            // are stored as given.
            fileBean.title = "拍照翻译" + ZM2DateUtils.convertMsToDate1(date)
            fileBean.creatTime = date
            fileBean.level = 0
            fileBean.type = 6
            val imageList = ArrayList<String>()
            // images holds a JSON array with a single entry, the saved file's absolute path.
            fileBean.images = Gson().toJson(imageList.apply {
                add(saveFile.absolutePath)
            })
            mViewModel.insertFile(
                fileBean, "translation_save_insert"
            )
            // Reacts only to the same tag passed to insertFile. It then sets the MMKV flag
            // "isrefresh", returns result code 996 and finishes.
            mViewModel.status.observe(this, object : Observer<String> {
                override fun onChanged(msg: String) {
                    if (msg == "translation_save_insert") {
                        progressDialog?.dismiss()
                        MmkvUtil.set("isrefresh", true)
                        val intent = Intent()
                        setResult(996, intent)
                        finish()
                    }

                }

            })
        }
    }

    /**
     * A response with an empty pasteImg changes nothing on screen. A non-empty one reveals the
     * retake and save buttons and hides the close button and the scanner view.
     */
    override fun startObserve() {
        mViewModel.translation.observe(this, object : Observer<TranslationResponse> {
            override fun onChanged(data: TranslationResponse) {
                pasteImg = data.pasteImg
                if (!pasteImg.isNullOrEmpty()) {
                    tv_agin_shoot.visibility = View.VISIBLE
                    tv_save.visibility = View.VISIBLE
                    iv_close.visibility = View.GONE
                    findViewById<ZMAutoScannerView>(R.id.scanner_view).visibility = View.GONE
                    ZMToastUtils.showShort("翻译成功")
                    // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which
                    // leaves decodedByte null and keeps save and switching disabled.
                    val imageBytes: ByteArray =
                        Base64.decode(pasteImg, Base64.DEFAULT)
                    decodedByte =
                        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                    iv_translation_content.setImageBitmap(decodedByte)
                    // The translated bitmap is now showing, so the hint is started with type 1.
                    downTime(1)
                }
            }
        })

        mViewModel.tanslationsError.observe(this, object : Observer<Boolean> {
            override fun onChanged(error: Boolean) {
                if (error) {
                    // Clearing both fields makes the save and switch guards fail until a new
                    // result arrives.
                    decodedByte = null
                    pasteImg = ""
                    tv_agin_shoot.visibility = View.GONE
                    tv_save.visibility = View.GONE
                    iv_close.visibility = View.VISIBLE
                    showTip()
                }
            }
        })
    }

    private var failTipDialog: ZMCommonTipDialog? = null

    //弹出框
    private fun showTip() {
        if (failTipDialog == null) {
            failTipDialog = ZMCommonTipDialog(
                this, "", "没有检测到您要翻译的文字，请确认拍摄文字清晰，语言方向正确", false
            )
        }
        failTipDialog?.show()
        failTipDialog?.setConfirmListen(object : ZMCommonTipDialog.OnClickListen {
            override fun onClickConfrim() {
                finish()
            }
        })
    }


    /**
     * 开始翻译
     */
    internal fun startTranslation() {
        // Resets the screen to its scanning state: result actions hidden, close shown, scanner
        // view visible with empty text.
        tv_agin_shoot.visibility = View.GONE
        tv_save.visibility = View.GONE
        iv_close.visibility = View.VISIBLE
        findViewById<ZMAutoScannerView>(R.id.scanner_view).setText("")
        findViewById<ZMAutoScannerView>(R.id.scanner_view).visibility = View.VISIBLE
        Luban.with(this).apply {
            load(photos)
            // With Luban, images under 100 KB are not compressed.
            ignoreBy(100)
            setCompressListener(TranslationCompressListener(this@ZMTranslationActivity))
        }.launch()
    }

    /**
     * Builds a form-data part named by params, using the file's own name as the filename.
     */
    fun getMultPart(file: File, params: String): MultipartBody.Part {
        return MultipartBody.Part.createFormData(
            params,
            file.name,
            RequestBody.create("File".toMediaTypeOrNull(), file)
        )
    }

    /**
     * Wraps a plain string as a request body with media type multipart/form-data.
     */
    fun getMutil(obj: String): RequestBody {
        return RequestBody.create("multipart/form-data".toMediaTypeOrNull(), obj)
    }
}

/*
 * Hosts the image-restore screen, showing the first path of the Photo passed in the intent. Its
 * right button drives compression, the restore request, saving and renaming through the helper
 * classes in this package. Dialogs, the Photo and the saved FileDaoBean live in public fields so
 * those helpers can read and replace them. The flow runs from startTensile through Luban, the OCR
 * helper and the view model. It returns through the stretchRestoreData observer registered in
 * startObserve, which calls toComplate or showTip.
 */
package com.yk.scan.desktops.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.dialog.ZMCommonTipDialog
import com.yk.scan.desktops.dialog.ZMEditContentDialog
import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.ui.base.BaseZMVMActivity
import com.yk.scan.desktops.util.MmkvUtil
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.vm.ZMCameraViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import top.zibin.luban.Luban

class ZMTensileActivity : BaseZMVMActivity<ZMCameraViewModel>() {
    var photoDaoBean: FileDaoBean? = null
    var progressDialog: ZMProgressDialog? = null
    var commonTipDialog: ZMCommonTipDialog? = null
    var isLoad = false
    var photos: Photo? = null
    var editContentDialog: ZMEditContentDialog? = null

    override fun initVM(): ZMCameraViewModel {
        return getViewModel()
    }

    override fun setLayoutId(): Int {
        return R.layout.duod_activity_tensile
    }

    override fun initView(savedInstanceState: Bundle?) {
        val webRl = findViewById<RelativeLayout>(R.id.rl_top)
        ZMStatusBarUtil.setPaddingSmart(this, webRl)
        if (intent != null) {
            // photos stays null when the extra is absent, yet startTensile and the rename path
            // dereference it with !!, so callers must pass it.
            photos = intent.getParcelableExtra("photos")
        }
        if (photos != null) {
            Glide.with(this).load(photos!!.paths!![0])
                .into(findViewById(R.id.iv_tensile_content))
        }
        findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener { MmkvUtil.set("isFirst", true);finish() }//返回
        findViewById<TextView>(R.id.tv_title).text = "图像恢复"
        findViewById<TextView>(R.id.tv_right).text = "下一步"
        val tvRight = findViewById<TextView>(R.id.tv_right)
        ZMRxUtils.doubleClick(tvRight, TensileRightClick(this))
    }

    internal fun showTip() {
        // The tip dialog is created once. Confirming it closes the activity, so a failed restore
        // leaves the screen.
        if (commonTipDialog == null) {
            commonTipDialog = ZMCommonTipDialog(this, "", "图片恢复失败", false)
        }
        commonTipDialog!!.show()
        commonTipDialog!!.setConfirmListen(object : ZMCommonTipDialog.OnClickListen {
            override fun onClickConfrim() {
                this@ZMTensileActivity.finish()
            }
        })
    }

    override fun startObserve() {
        mViewModel.stretchRestoreData.observe(this, StretchRestoreObserver(this))
    }

    internal fun startTensile() {
        Luban.with(this).apply {
            load(photos!!.paths!![0])
            // Luban skips compressing images smaller than about 100 KB.
            ignoreBy(100)
            setCompressListener(TensileFileCallback(this@ZMTensileActivity))
            launch()
        }
    }

    internal fun toComplate(url: String) {
        // Switching the label to "重命名" changes what TensileRightClick does on the next tap.
        findViewById<TextView>(R.id.tv_right).text = "重命名"
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_home_back)
        findViewById<TextView>(R.id.tv_title).text = photos!!.title
        Glide.with(this).load(url).into(findViewById(R.id.iv_tensile_content))
    }

    override fun initData() {
    }

}

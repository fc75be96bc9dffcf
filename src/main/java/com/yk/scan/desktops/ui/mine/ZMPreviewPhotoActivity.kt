/*
 * Shows the first image of a Photo passed in the launching intent under the "photos" extra, with a
 * back button that closes the screen; initView does all of the work, while initData and
 * startObserve are empty.
 */
package com.yk.scan.desktops.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.ui.base.BaseZMVMActivity
import com.yk.scan.desktops.util.ZMStatusBarUtil
import com.yk.scan.desktops.vm.ZMCameraViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ZMPreviewPhotoActivity : BaseZMVMActivity<ZMCameraViewModel>() {

    var photos: Photo? = null

    override fun setLayoutId(): Int {
        return R.layout.duod_activity_preview_photo
    }

    override fun initVM(): ZMCameraViewModel = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        ZMStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        // If the extra is absent, photos stays null and no image is loaded.
        photos = intent?.getParcelableExtra("photos")
        photos?.let {
            // Only the first path is displayed; paths must be non-null with at least one entry, or
            // this line throws.
            Glide.with(this).load(it.paths!![0])
                .into(findViewById<ImageView>(R.id.iv_translation_content))
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun initData() {
    }

    override fun startObserve() {
    }
}

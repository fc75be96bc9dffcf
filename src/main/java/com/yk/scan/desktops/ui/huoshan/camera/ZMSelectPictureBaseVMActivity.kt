/*
 * Lists every image in shared storage in a three-column grid with a camera entry first. Tapping
 * the camera entry opens the camera screen, and tapping an image opens the effect screen for it.
 * contentType comes from the intent and is passed on to whichever screen opens next.
 */
package com.yk.scan.desktops.ui.huoshan.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yk.scan.desktops.R
import com.yk.scan.desktops.ui.base.BaseZMActivity
import com.yk.scan.desktops.ui.huoshan.page.ZMBbfxActivity
import com.yk.scan.desktops.ui.huoshan.page.ZMHSRxmhPictureHcActivity
import com.yk.scan.desktops.ui.huoshan.page.ZMLzpxfActivity
import com.yk.scan.desktops.util.ZMStatusBarUtil

class ZMSelectPictureBaseVMActivity : BaseZMActivity() {
    private var contentType = 11
    private val pictures: MutableList<ZMChoosePicBean> = ArrayList()
    /**
     * Lazy, so the adapter is built at its first use in initView, after contentType has been read
     * from the intent.
     */
    private val mAdapter by lazy { ZMChoosePicAdapter(this, pictures, contentType) }

    override fun setLayoutId(): Int = R.layout.qt_activity_select_picture

    override fun initView(savedInstanceState: Bundle?) {
        ZMStatusBarUtil.setPaddingSmart(this, findViewById(R.id.ly_top_title))
        contentType = intent.getIntExtra("contentType", 11)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Added before the media rows, so gallery images start at adapter position 1 and each
        // position indexes pictures directly.
        pictures.add(ZMChoosePicBean(4))
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)?.use {
            // Reads the file path column. getColumnIndexOrThrow throws if the provider has no such
            // column.
            while (it.moveToNext()) pictures.add(ZMChoosePicBean(1, it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))))
        }
        val rv = findViewById<RecyclerView>(R.id.rv_choose_pic)
        rv.layoutManager = GridLayoutManager(this, 3)
        mAdapter.setGridSpanSizeLookup(ChoosePicSpanSizeLookup())
        rv.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_choose_camera) {
                startActivity(Intent(this, ZMTakeCamBaseActivity::class.java).putExtra("contentType", contentType))
            } else {
                toEffect(this, contentType, pictures[position].url)
            }
        }
    }

    override fun initData() {
    }

    companion object {
        fun toEffect(activity: Activity, contentType: Int, imageUri: String?) {
            // Values 11 and 18 each pick their own screen. Any other value falls through to
            // ZMLzpxfActivity.
            val page = when (contentType) {
                11 -> ZMHSRxmhPictureHcActivity::class.java
                18 -> ZMBbfxActivity::class.java
                else -> ZMLzpxfActivity::class.java
            }
            activity.startActivity(Intent(activity, page).putExtra("contentType", contentType).putExtra("imageUri", imageUri))
        }
    }
}

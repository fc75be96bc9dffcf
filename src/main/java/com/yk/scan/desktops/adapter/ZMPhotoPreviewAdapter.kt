/*
 * Shows preview rows for a list of image location strings, each handed straight to Glide, which
 * loads it into the row's only image view.
 */
package com.yk.scan.desktops.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.scan.desktops.R

import com.chad.library.adapter.base.BaseQuickAdapter

class ZMPhotoPreviewAdapter(var mcontext: Context) :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.duod_item_photo_preview
    ) {

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(mcontext)
            .load(item)
            .into(holder.getView<ImageView>(R.id.iv_preview_image))
    }
}

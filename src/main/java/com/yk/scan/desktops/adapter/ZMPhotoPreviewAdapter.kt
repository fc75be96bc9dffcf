package com.yk.scan.desktops.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.scan.desktops.R

import u31f8u31fau31f8u31fbu31fbu31fbu31fa.u31f8u31fau31fau31f9u31fau31f8u31f9.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f8u31fau31fau31f9u31fau31f8u31f9

class ZMPhotoPreviewAdapter(var mcontext: Context) :
    u31f8u31fau31fau31f9u31fau31f8u31f9<String, BaseViewHolder>(
        R.layout.duod_item_photo_preview
    ) {

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(mcontext)
            .load(item)
            .into(holder.getView<ImageView>(R.id.iv_preview_image))
    }
}

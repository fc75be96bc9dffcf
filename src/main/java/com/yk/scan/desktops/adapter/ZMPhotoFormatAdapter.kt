package com.yk.scan.desktops.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.ZMPhotoAlbumBean
import com.yk.scan.desktops.util.ZM2DateUtils

import java.io.File

import u31f8u31fau31f8u31fbu31fbu31fbu31fa.u31f8u31fau31fau31f9u31fau31f8u31f9.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f8u31fau31fau31f9u31fau31f8u31f9

class ZMPhotoFormatAdapter(var mcontext: Context) :
    u31f8u31fau31fau31f9u31fau31f8u31f9<ZMPhotoAlbumBean, BaseViewHolder>(
        R.layout.duod_item_photo_format
    ) {

    override fun convert(holder: BaseViewHolder, item: ZMPhotoAlbumBean) {
        Glide.with(mcontext)
            .load(item.path)
            .into(holder.getView<ImageView>(R.id.iv_choose_pic))
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_format, item.format)
        holder.setText(
            R.id.tv_time,
            ZM2DateUtils.getFileLastModifiedTime(File(item.path))
        )
    }
}

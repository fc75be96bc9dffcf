/*
 * Binds album photo entries to list rows: each row shows the image loaded by Glide from the
 * entry's path, plus its name, its format text and the file's last-modified time as formatted by
 * ZM2DateUtils.
 */
package com.yk.scan.desktops.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.ZMPhotoAlbumBean
import com.yk.scan.desktops.util.ZM2DateUtils

import java.io.File

import com.chad.library.adapter.base.BaseQuickAdapter

class ZMPhotoFormatAdapter(var mcontext: Context) :
    BaseQuickAdapter<ZMPhotoAlbumBean, BaseViewHolder>(
        R.layout.duod_item_photo_format
    ) {

    override fun convert(holder: BaseViewHolder, item: ZMPhotoAlbumBean) {
        Glide.with(mcontext)
            .load(item.path)
            .into(holder.getView<ImageView>(R.id.iv_choose_pic))
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_format, item.format)
        // The time comes from the file on disk at item.path each time a row is bound, not from a
        // field of the bean.
        holder.setText(
            R.id.tv_time,
            ZM2DateUtils.getFileLastModifiedTime(File(item.path))
        )
    }
}

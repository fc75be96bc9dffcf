package com.yk.scan.desktops.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.ZMPhotoAlbumBean

import u31f8u31fau31f8u31fbu31fbu31fbu31fa.u31f8u31fau31fau31f9u31fau31f8u31f9.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f8u31fau31fau31f9u31fau31f8u31f9

class ZMXChoosePictureAdapter(var mcontext: Context) :
    u31f8u31fau31fau31f9u31fau31f8u31f9<ZMPhotoAlbumBean, BaseViewHolder>(
        R.layout.duod_item_photo_album
    ) {

    fun updateAllItems(choose: Boolean) {
        for (index in data.indices) {
            data[index].isChoose = choose
        }
        notifyDataSetChanged()
    }

    fun updateItems(position: Int) {
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }

    fun updateSingleItems(position: Int) {
        for (index in data.indices) {
            data[index].isChoose = false
        }
        data[position].isChoose = !data[position].isChoose
        notifyDataSetChanged()
    }

    init {
        addChildClickViewIds(R.id.iv_choose_state)
    }

    override fun convert(holder: BaseViewHolder, item: ZMPhotoAlbumBean) {
        Glide.with(mcontext)
            .load(item.path)
            .into(holder.getView<ImageView>(R.id.iv_choose_pic))
        if (item.isChoose) {
            holder.setImageResource(R.id.iv_choose_state, R.mipmap.check_box_yes)
        } else {
            holder.setImageResource(R.id.iv_choose_state, R.mipmap.check_box_no)
        }
    }
}

/*
 * Shows album photos with a check box each, drawn from the bean's isChoose flag. The update
 * methods change isChoose in the adapter's data list, then notify the adapter so rows rebind. Taps
 * on the check icon reach the child-click listener registered in init.
 */
package com.yk.scan.desktops.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.ZMPhotoAlbumBean

import com.chad.library.adapter.base.BaseQuickAdapter

class ZMXChoosePictureAdapter(var mcontext: Context) :
    BaseQuickAdapter<ZMPhotoAlbumBean, BaseViewHolder>(
        R.layout.duod_item_photo_album
    ) {

    /**
     * Sets every item to the same state; a full refresh is used because every row may change.
     */
    fun updateAllItems(choose: Boolean) {
        for (index in data.indices) {
            data[index].isChoose = choose
        }
        notifyDataSetChanged()
    }

    /**
     * Flips one item; position must be a valid index into data or the call throws.
     */
    fun updateItems(position: Int) {
        data[position].isChoose = !data[position].isChoose
        notifyItemChanged(position)
    }

    /**
     * Clears every item, then flips the chosen one, so it always ends up selected. For example,
     * with items 0 and 2 chosen, calling with 2 leaves only 2 chosen.
     */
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

/*
 * Binds stored documents and folders to list rows and tracks a per-item isChoose flag for
 * multi-select. Selection changes go through updateAllItems, which sets every flag and refreshes
 * the whole list, or updateItems, which toggles one item and refreshes only that row; convert
 * reads the flag back to pick the checkbox image.
 */
package com.yk.scan.desktops.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.util.ZM2DateUtils

class ZMMineDocumentAdapter(var mcontext: Context) :
    BaseQuickAdapter<FileDaoBean, BaseViewHolder>(R.layout.duod_item_mine_document) {

    init {
        // Taps on these three views are dispatched to the adapter's item-child click listener.
        addChildClickViewIds(R.id.iv_fold_more, R.id.ck_item_choose, R.id.iv_choose_doc)
    }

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

    override fun convert(holder: BaseViewHolder, item: FileDaoBean) {
        holder.setText(R.id.tv_doc_title, item.title)
        // A null creation time is passed to the formatter as 0.
        holder.setText(R.id.tv_doc_time, ZM2DateUtils.convertMsToDate1(item.creatTime ?: 0L))
        // Folders show the more button and hide the checkbox; documents do the opposite.
        holder.setGone(R.id.iv_fold_more, !item.isFolder)
        holder.setGone(R.id.ck_item_choose, item.isFolder)
        holder.setImageResource(R.id.iv_choose_doc, if (item.isChoose) R.mipmap.check_box_yes else R.mipmap.check_box_no)
        // images holds a JSON array of strings; only its first entry is loaded as the thumbnail,
        // while folders and items without images get fixed icons.
        if (item.isFolder || item.images.isNullOrEmpty()) {
            holder.setImageResource(R.id.iv_doc_pic, if (item.isFolder) R.mipmap.icon_document else R.mipmap.glide_error_img)
        } else {
            Glide.with(mcontext)
                .load(Gson().fromJson(item.images, Array<String>::class.java).firstOrNull())
                .into(holder.getView<ImageView>(R.id.iv_doc_pic))
        }
    }
}

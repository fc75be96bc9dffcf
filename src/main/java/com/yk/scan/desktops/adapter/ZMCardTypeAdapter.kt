/*
 * Binds card-type entries to list rows and keeps at most one of them marked as chosen. updateItem
 * rewrites every item's isChoose flag and refreshes the whole list, and convert then gives the
 * chosen name one fixed text color and every other name another.
 */
package com.yk.scan.desktops.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.ZMCardTypeBean

class ZMCardTypeAdapter(var mcontext: Context) :
    BaseQuickAdapter<ZMCardTypeBean, BaseViewHolder>(R.layout.duod_item_card_type) {

    init {
        addChildClickViewIds(R.id.iv_card_bg)
    }

    /**
     * A position outside the list, such as -1, leaves no item chosen.
     */
    fun updateItem(position: Int) {
        for (index in data.indices) {
            data[index].isChoose = index == position
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: ZMCardTypeBean) {
        holder.setText(R.id.tv_card_name, item.type)
        holder.setTextColor(R.id.tv_card_name, if (item.isChoose) 0xFF449CF5.toInt() else 0xFF333333.toInt())
    }
}

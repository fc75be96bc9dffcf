package com.yk.scan.desktops.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.ZMStarBean
import com.yk.scan.desktops.util.MmkvUtil

import u31f8u31fau31f8u31fbu31fbu31fbu31fa.u31f8u31fau31fau31f9u31fau31f8u31f9.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f8u31fau31fau31f9u31fau31f8u31f9

class ZMStarSelectAdapter : u31f8u31fau31fau31f9u31fau31f8u31f9<ZMStarBean, BaseViewHolder>(
    R.layout.duod_item_star
) {

    override fun convert(holder: BaseViewHolder, item: ZMStarBean) {
        holder.setImageResource(R.id.iv_star_icon,item.isId!!)
        holder.setText(R.id.tv_star_name, item.name!!)
        holder.setText(R.id.tv_star_time,item.timeJ!!)
        holder.setVisible(
            R.id.is_select,
            holder.adapterPosition == MmkvUtil.getInt("star_position") - 1
        )
    }
}

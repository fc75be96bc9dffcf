/*
 * Fills star rows with an icon resource, a name and a time text, and shows the selection mark on
 * only one row.
 */
package com.yk.scan.desktops.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.ZMStarBean
import com.yk.scan.desktops.util.MmkvUtil

import com.chad.library.adapter.base.BaseQuickAdapter

class ZMStarSelectAdapter : BaseQuickAdapter<ZMStarBean, BaseViewHolder>(
    R.layout.duod_item_star
) {

    override fun convert(holder: BaseViewHolder, item: ZMStarBean) {
        holder.setImageResource(R.id.iv_star_icon,item.isId!!)
        holder.setText(R.id.tv_star_name, item.name!!)
        holder.setText(R.id.tv_star_time,item.timeJ!!)
        // The saved value is one-based, so a stored 3 marks adapter position 2. The !! reads above
        // throw if any bean field is null.
        holder.setVisible(
            R.id.is_select,
            holder.adapterPosition == MmkvUtil.getInt("star_position") - 1
        )
    }
}

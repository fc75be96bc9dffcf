/*
 * Binds each FileDaoBean to a row of the folder item layout, showing only its title; no child
 * views are registered for clicks.
 */
package com.yk.scan.desktops.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dao.FileDaoBean

class ZMFolderAdapter(var mcontext: Context) :
    BaseQuickAdapter<FileDaoBean, BaseViewHolder>(R.layout.duod_item_folder) {

    override fun convert(holder: BaseViewHolder, item: FileDaoBean) {
        holder.setText(R.id.tv_folder_name, item.title)
    }
}

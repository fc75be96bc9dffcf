/*
 * Bottom dialog offering six sort options, one highlighted as selected. A tap on an option records
 * it in selectedId, recolors all six, reports the option's view id to the listener and dismisses;
 * because selectedId lives on the dialog instance, reopening the same instance shows the last
 * choice.
 */
package com.yk.scan.desktops.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.yk.scan.desktops.R

/**
 * 排序弹窗
 */
class ZMSortDialog(val mContext: Context) : ZMCommonDialog() {

    var listener: OnSelectSaveListener? = null
    /**
     * Starts at tv_sort_create_little, which setDefalut(true) also restores.
     */
    private var selectedId = R.id.tv_sort_create_little
    private val ids = intArrayOf(
        R.id.tv_sort_create_little, R.id.tv_sort_create_big, R.id.tv_sort_update_little,
        R.id.tv_sort_update_big, R.id.tv_sort_size_little, R.id.tv_sort_size_big
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    override fun getLayoutId(): Int = R.layout.duod_dialog_sort

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        for (id in ids) {
            view.findViewById<TextView>(id).setOnClickListener {
                selectedId = id
                updateSelected()
                // The listener receives a layout view id, so callers compare it with these R.id
                // values.
                listener?.save(id)
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.tv_sort_cancel).setOnClickListener { dismiss() }
        updateSelected()
    }

    private fun updateSelected() {
        for (id in ids) view?.findViewById<TextView>(id)?.setTextColor(if (id == selectedId) 0xFF449CF5.toInt() else 0xFF333333.toInt())
    }

    /**
     * With false the selection is kept and only the colors are redrawn.
     */
    fun setDefalut(isDefault: Boolean) {
        if (isDefault) selectedId = R.id.tv_sort_create_little
        updateSelected()
    }

    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }

    interface OnSelectSaveListener {
        fun save(selectedId: Int)
    }
}

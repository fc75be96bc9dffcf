/*
 * Non-cancelable bottom progress dialog whose title and visible widgets depend on type; type 1
 * hides the bar and the counter.
 */
package com.yk.scan.desktops.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.yk.scan.desktops.R

/**
 * 进度弹窗 type 0:处理进度 1:加载中 2:图片修复
 */
class ZMProgressDialog(val mContext: Context, private val type: Int = 0) : ZMCommonDialog() {

    /**
     * Cached so updateProgress calls made before the view exists are applied when viewCreated
     * runs.
     */
    private var progress = 0
    private var total = 0

    override fun getLayoutId(): Int = R.layout.duod_dialog_progress

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        isCancelable = false
        view.findViewById<TextView>(R.id.tv_title).text = when (type) {
            1 -> "加载中..."
            2 -> "图片修复中..."
            else -> "正在处理中..."
        }
        view.findViewById<ProgressBar>(R.id.pb_progress).visibility = if (type == 1) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.tv_progress).visibility = if (type == 1) View.GONE else View.VISIBLE
        updateProgress(progress, total)
    }

    /**
     * With progress 3 and total 10, the bar max becomes 10 and the counter reads 3/10; before the
     * view exists only the fields change.
     */
    fun updateProgress(progress: Int, total: Int) {
        this.progress = progress
        this.total = total
        view?.findViewById<ProgressBar>(R.id.pb_progress)?.apply { max = total; this.progress = progress }
        view?.findViewById<TextView>(R.id.tv_progress)?.text = "$progress/$total"
    }
}

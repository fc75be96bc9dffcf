/*
 * Bottom dialog that pages through recognized text blocks one at a time, copies the current block
 * to the clipboard and reports button actions through OnSelectActionListener. index is the only
 * paging state: viewCreated resets it to 0, and previous and next keep it within 0 to size minus
 * 1.
 */
package com.yk.scan.desktops.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.WordsResultBean
import com.yk.scan.desktops.util.ZMToastUtils

/**
 * 识别结果弹窗 0:返回 1:保存 3:上一页 4:下一页
 */
class ZMIdentifyTextDialog(val mContext: Context, var identifyText: MutableList<WordsResultBean>) : ZMCommonDialog() {

    var listener: OnSelectActionListener? = null
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run in onCreate, before the dialog is created, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    override fun getLayoutId(): Int = R.layout.duod_dialog_identify_text

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        index = 0
        showText()
        // Back and save dismiss before notifying, so the listener runs with the dialog already
        // closing.
        view.findViewById<TextView>(R.id.tv_identify_back).setOnClickListener { dismiss(); listener?.sure(0) }
        view.findViewById<TextView>(R.id.tv_identify_save).setOnClickListener { dismiss(); listener?.sure(1) }
        view.findViewById<TextView>(R.id.tv_identify_copy).setOnClickListener {
            (mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("Label", identifyText[index].words))
            ZMToastUtils.showShort("复制成功")
        }
        view.findViewById<TextView>(R.id.tv_identify_pre).setOnClickListener {
            // Codes 3 and 4 are sent only when the page really changes; at either end the tap does
            // nothing.
            if (index > 0) { index--; showText(); listener?.sure(3) }
        }
        view.findViewById<TextView>(R.id.tv_identify_next).setOnClickListener {
            if (index < identifyText.size - 1) { index++; showText(); listener?.sure(4) }
        }
    }

    private fun showText() {
        // getOrNull keeps an empty list from throwing here: the text clears and the label reads
        // 1/0. With three blocks, one tap on next makes it 2/3.
        view?.findViewById<TextView>(R.id.tv_identify_content)?.text = identifyText.getOrNull(index)?.words
        view?.findViewById<TextView>(R.id.tv_identify_page)?.text = "${index + 1}/${identifyText.size}"
    }

    fun setOnSelectButtonListener(listener: OnSelectActionListener?) {
        this.listener = listener
    }

    interface OnSelectActionListener {
        fun sure(type: Int)
    }
}

/*
 * Dialog that previews text under a file name made of time plus .pdf and, on confirm, writes the
 * text into a PDF and hands the resulting path to the listener. toPdf runs on the click, after
 * dismiss, and returns an empty string if anything throws.
 */
package com.yk.scan.desktops.dialog

import android.content.Context
import android.graphics.pdf.PdfDocument
import android.text.StaticLayout
import android.text.TextPaint
import android.widget.TextView
import com.yk.scan.desktops.R
import com.yk.scan.desktops.ui.zmscan.ZMFileUtilSup

/**
 * 文字导出PDF弹窗
 */
class ZMTextDCDialog(context: Context, private val time: Long, private val text: String?) : ZMBaseDialog(context) {

    var listener: OnSelectButtonListener? = null

    override fun getContentViewId(): Int = R.layout.duod_dialog_text_dc

    override fun init() {
        findViewById<TextView>(R.id.tv_dc_name).text = "$time.pdf"
        findViewById<TextView>(R.id.tv_dc_content).text = text
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            listener?.sure(toPdf())
        }
    }

    private fun toPdf(): String = try {
        val file = ZMFileUtilSup.getSaveFile(context, "$time.pdf")
        val document = PdfDocument()
        // Only one 595 by 842 page is started, so all lines are drawn onto it.
        val page = document.startPage(PdfDocument.PageInfo.Builder(595, 842, 1).create())
        val content = text.orEmpty()
        page.canvas.translate(30f, 30f)
        // Width 535 leaves 30 units on each side: 595 minus 2 times 30, matching the translate
        // above.
        StaticLayout.Builder.obtain(content, 0, content.length, TextPaint().apply { textSize = 12f }, 535).build().draw(page.canvas)
        document.finishPage(page)
        // use closes the output stream even if writeTo throws.
        file.outputStream().use { document.writeTo(it) }
        document.close()
        file.absolutePath
    } catch (e: Exception) {
        ""
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure(path: String)
    }
}

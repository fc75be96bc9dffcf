/*
 * A reusable text-entry dialog whose title decides both the input length limit and what happens on
 * empty input. setContent applies the title, hint and prefilled text, and reapplies the length
 * filter. It runs at the end of init and can be called again to reuse the dialog. Confirm is wired
 * through ZMRxUtils.doubleClick. A valid entry closes the dialog, passes the trimmed text to
 * OnClickListen, then clears the field.
 */
package com.yk.scan.desktops.dialog

import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView

import com.yk.scan.desktops.R
import com.yk.scan.desktops.util.ZMRxUtils
import com.yk.scan.desktops.util.ZMToastUtils

/**
 * title, mHint and mContent are only stored here; they reach the views when init calls setContent.
 */
class ZMEditContentDialog(context: Context, title: String, private var mHint: String? = null , private var mContent: String? = null) : ZMBaseDialog(context) {

    private val contentViewId = R.layout.duod_dialog_edit_content
    private var mTitle: String? = title
    var onClickListen : OnClickListen? = null
    /**
     * Replaces the field's filters by title substring: "添加水印" allows 30 characters, "新建文件夹" allows
     * 8, and any other title allows 25.
     */
    private fun setMaxLeather() {
        if (mTitle?.contains("添加水印") == true) {
            findViewById<EditText>(R.id.tv_content).filters = arrayOf(InputFilter.LengthFilter(30))
        } else if (mTitle?.contains("新建文件夹") == true){
            findViewById<EditText>(R.id.tv_content).filters = arrayOf(InputFilter.LengthFilter(8))
        } else {
            findViewById<EditText>(R.id.tv_content).filters = arrayOf(InputFilter.LengthFilter(25))
        }
    }

    override fun getContentViewId(): Int {
        return contentViewId
    }
    override fun init() {
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        val view = findViewById<TextView>(R.id.tv_confirm)
        ZMRxUtils.doubleClick(view, object : ZMRxUtils.OnEvent {
            override fun onEventClick() {
                // Confirm does nothing at all until a listener is set with setConfirmListen.
                onClickListen?.also {
                    // Emptiness is checked after trimming, so input made only of spaces counts as
                    // empty.
                    if (findViewById<EditText>(R.id.tv_content).text.toString().trim().isEmpty()) {
                        // For new-folder and rename titles, empty input only shows a toast and the
                        // dialog stays open. For titles matching none of these branches, empty
                        // input does nothing.
                        if (mTitle?.contains("新建文件夹") == true) {
                            ZMToastUtils.showShort("文件夹名称不能为空")
                        } else if (mTitle?.contains("重命名") == true || mTitle?.contains("文件名") == true) {
                            ZMToastUtils.showShort("文件名称不能为空")
                        } else if (mTitle?.contains("添加水印") == true) {
                            // Only "添加水印" titles accept empty input; the dialog closes and the
                            // empty trimmed text is still passed on.
                            dismiss()
                            it.onClickConfrim(findViewById<EditText>(R.id.tv_content).text.toString().trim())
                            findViewById<EditText>(R.id.tv_content).setText("")
                        }
                    } else {
                        // The field is cleared after the callback so a reused dialog opens blank.
                        dismiss()
                        it.onClickConfrim(findViewById<EditText>(R.id.tv_content).text.toString().trim())
                        findViewById<EditText>(R.id.tv_content).setText("")
                    }
                }
            }
        })
        // Runs last in init so the views it writes to are already bound.
        setContent(mTitle,mHint,mContent)

    }

    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen=onClickListen
    }
    /**
     * All three fields are overwritten, so a later call with only a title drops the old hint and
     * content. A null argument leaves that view untouched. For example, setContent("重命名") switches
     * the limit to 25.
     */
    fun setContent(mTitle: String? = null,mHint: String? = null , mContent: String? = null) {
        this.mTitle = mTitle
        this.mHint = mHint
        this.mContent = mContent
        setMaxLeather()
        mTitle?.also {
            findViewById<TextView>(R.id.tv_title).text=mTitle
        }
        mHint?.also {
            findViewById<EditText>(R.id.tv_content).hint = mHint
        }
        mContent?.also {
            findViewById<EditText>(R.id.tv_content).setText(mContent)
            // Moves the cursor to the end of the prefilled text, so editing starts after it.
            findViewById<EditText>(R.id.tv_content).setSelection(findViewById<EditText>(R.id.tv_content).text.length)

        }
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
    interface OnClickListen{
        fun onClickConfrim(content : String)
    }
}

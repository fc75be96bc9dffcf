/*
 * Shows a dialog for choosing a target image format. The option matching the current format is
 * hidden, and clicking an option stores its trimmed label text as the choice. Confirm hands that
 * text to the registered listener and then closes the dialog. The options sit in two radio groups,
 * and each click clears the checked item of the other group. setConfirmListen must be called
 * before confirm, or confirm does nothing.
 */
package com.yk.scan.desktops.dialog

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.yk.scan.desktops.R
import com.yk.scan.desktops.util.ZMToastUtils

/**
 * 功能：格式转换弹窗
 **/
class ZMSelectionFormatDialog(context: Context, var format: String?) : ZMBaseDialog(context) {

    var onClickListen: OnClickListen? = null

    /**
     * Empty until an option is clicked. It then holds that button's label text, so the listener
     * receives the displayed text rather than a fixed key.
     */
    private var targetFormat: String = ""

    override fun getContentViewId(): Int
        = R.layout.duod_dialog_selection_format

    override fun init() {
        findViewById<TextView>(R.id.tv_title).text = "目标格式"
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        // 隐藏与当前格式相同的选项
        when (format) {
            "jpg" -> {
                // Only exact lowercase matches hide a button. Null or any other value, such as
                // "JPG", leaves every option visible, and rb_auto is never hidden.
                findViewById<RadioButton>(R.id.rb_jpg).visibility = View.GONE
            }
            "png" -> {
                findViewById<RadioButton>(R.id.rb_png).visibility = View.GONE
            }
            "bmp" -> {
                findViewById<RadioButton>(R.id.rb_bmp).visibility = View.GONE
            }
            "heic" -> {
                findViewById<RadioButton>(R.id.rb_heic).visibility = View.GONE
            }
            "gif" -> {
                findViewById<RadioButton>(R.id.rb_gif).visibility = View.GONE
            }
            "webp" -> {
                findViewById<RadioButton>(R.id.rb_webp).visibility = View.GONE
            }
        }
        // The jpg, png, bmp and webp clicks clear rg_format_two, while the heic, gif and auto
        // clicks below clear rg_format_one instead.
        findViewById<RadioButton>(R.id.rb_jpg).setOnClickListener {
            targetFormat = findViewById<RadioButton>(R.id.rb_jpg).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_two).clearCheck()
        }

        findViewById<RadioButton>(R.id.rb_png).setOnClickListener {
            targetFormat = findViewById<RadioButton>(R.id.rb_png).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_two).clearCheck()
        }

        findViewById<RadioButton>(R.id.rb_bmp).setOnClickListener {
            targetFormat = findViewById<RadioButton>(R.id.rb_bmp).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_two).clearCheck()
        }

        findViewById<RadioButton>(R.id.rb_webp).setOnClickListener {
            targetFormat = findViewById<RadioButton>(R.id.rb_webp).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_two).clearCheck()
        }

        findViewById<RadioButton>(R.id.rb_heic).setOnClickListener {
            targetFormat = findViewById<RadioButton>(R.id.rb_heic).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_one).clearCheck()
        }

        findViewById<RadioButton>(R.id.rb_gif).setOnClickListener {
            targetFormat = findViewById<RadioButton>(R.id.rb_gif).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_one).clearCheck()
        }
        findViewById<RadioButton>(R.id.rb_auto).setOnClickListener {
            targetFormat = findViewById<RadioButton>(R.id.rb_auto).text.toString().trim()
            findViewById<RadioGroup>(R.id.rg_format_one).clearCheck()
        }
        // With no listener set, the click is ignored entirely: no toast is shown and the dialog
        // stays open.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            onClickListen?.let {
                // Empty only when no option has been clicked since init, because every option
                // click overwrites it.
                if (targetFormat.isEmpty()) {
                    ZMToastUtils.showShort("请选择转换格式")
                } else {
                    it.onClickConfrim(targetFormat)

                    dismiss()
                }
            }
        }
    }


    override fun setEnterAnim(): Nothing? = null

    override fun setExitAnim(): Nothing? = null

    override fun setWidthScale(): Float = 0.8f

    /**
     * Same as assigning onClickListen directly; a later call replaces the earlier listener.
     */
    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickConfrim(text: String)
    }
}

/*
 * Shows a save/share dialog fragment whose layout comes from getLayoutId and whose controls are
 * wired in initView once the view exists. Two tabs switch which save button is visible. Each
 * action button reports a numeric type code to the listener and then dismisses. Tapping the title
 * opens a rename dialog, and the confirmed text replaces the title and is reported with code 3.
 * With no listener set, buttons only dismiss.
 */
package com.yk.scan.desktops.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.ImageView

import com.yk.scan.desktops.R

/**
 * 功能：保存, 分享  弹窗
 **/
class ZMShareDialog(val mContext: Context, var title: String) : ZMCommonDialog() {

    /**
     * Receives every action; when null, button taps only dismiss and a rename is not applied.
     */
    var listener: OnSelectSaveListener? = null

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        // The PDF and photo tabs mirror each other: the tapped one gets the highlighted background
        // and shows its save button, while the other is cleared and its button hidden.
        requireView().findViewById<TextView>(R.id.tv_pdf).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_save_ben).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_save_album).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv_pdf).setBackgroundResource(R.drawable.shape_fff_8)
            requireView().findViewById<TextView>(R.id.tv_photo)
                .setBackgroundColor(resources.getColor(R.color.transparent))

        }
        requireView().findViewById<TextView>(R.id.tv_photo).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_save_album).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_save_ben).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_photo).setBackgroundResource(R.drawable.shape_fff_8)

            requireView().findViewById<TextView>(R.id.tv_pdf)
                .setBackgroundColor(resources.getColor(R.color.transparent))
        }
        // Codes passed to save are 0 for this button, 1 for the album button, 2 for more and 3 for
        // rename; only rename passes a non-empty name.
        requireView().findViewById<TextView>(R.id.tv_save_ben).setOnClickListener {
            listener?.save(0, "")
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save_album).setOnClickListener {
            listener?.save(1, "")
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_more).setOnClickListener {
            listener?.save(2, "")
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_title).setOnClickListener {
            val dialog = ZMEditContentDialog(requireActivity(), "重命名", "重命名", title)
            dialog.setConfirmListen(object : ZMEditContentDialog.OnClickListen {
                override fun onClickConfrim(content: String) {
                    // The new name is shown and stored only when a listener exists; storing it in
                    // title makes a later rename start from it.
                    listener?.let {
                        requireView().findViewById<TextView>(R.id.tv_title).text = content
                        title = content
                        it.save(3, content)
                    }
                }
            })
            dialog.show()
        }
    }

    fun setOnSelectSaveListener(listener: OnSelectSaveListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.popwindowDialog)
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.duod_dialog_share
    }

    interface OnSelectSaveListener {
        fun save(type: Int, name: String)
    }

}

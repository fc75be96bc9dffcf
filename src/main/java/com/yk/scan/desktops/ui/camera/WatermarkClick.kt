/*
 * Click handler for adding a watermark on the photo preview screen. It reuses or creates the
 * activity's edit dialog, installs a confirm listener and shows the dialog. Confirming empty text
 * clears marketPhotos and shows the unmarked images again, rebuilding copyPhotos for two-image
 * card types. Non-empty text copies the current photo into marketPhotos and shows a progress
 * dialog at 0. It then starts WatermarkAction on a background thread with a shared progress
 * counter.
 */
package com.yk.scan.desktops.ui.camera

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dao.Photo
import com.yk.scan.desktops.dialog.ZMEditContentDialog
import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.util.ZMRxUtils
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

class WatermarkClick(val activity: ZMPhotoPreviewActivity) :
    ZMRxUtils.OnEvent {
    override fun onEventClick() {

        // The dialog is created once and kept on the activity, so the confirm listener is set
        // again on every click.
        if (activity.editContentDialog == null) {
            activity.editContentDialog = ZMEditContentDialog(activity, "添加水印", "请输入30字以下水印内容")
        }
        activity.editContentDialog!!.setConfirmListen(object :
            ZMEditContentDialog.OnClickListen {
            override fun onClickConfrim(content: String) {
                // Empty text drops the watermark and shows the original images again
                if (content.isEmpty()) {
                    activity.marketPhotos = null
                    if (activity.contentType == 1) {
                        // For these card types, index 0 is loaded into iv_one and every later
                        // index into iv_two, so with more than two paths the last one ends up in
                        // iv_two.
                        if (activity.cardType!!.contains("身份证") || activity.cardType!!.contains(
                                "户口本(双拼)"
                            ) || activity.cardType!!.contains("卡证(双拼)")
                        ) {
                            // A new list filled with addAll gives copyPhotos its own paths list,
                            // so changing that list later does not change the list held by photos.
                            val paths = arrayListOf<String>()
                            paths.addAll(activity.photos!!.paths!!)
                            activity.copyPhotos =
                                Photo(
                                    paths,
                                    activity.photos!!.type,
                                    activity.photos!!.title,
                                    if (activity.cardType != null) activity.cardType!! else "",
                                    0,
                                    activity.photos!!.creatTime
                                )
                            for (i in 0 until activity.copyPhotos!!.paths!!.size) {
                                if (i == 0)
                                    Glide.with(activity).load(activity.copyPhotos!!.paths!![i])
                                        .into(activity.findViewById<ImageView>(R.id.iv_one))
                                else
                                    Glide.with(activity).load(activity.copyPhotos!!.paths!![i])
                                        .into(activity.findViewById<ImageView>(R.id.iv_two))
                            }
                            activity.mAdapter.setNewInstance(activity.copyPhotos!!.paths)
                        } else {
                            activity.mAdapter.setNewInstance(activity.photos!!.paths)
                        }
                    } else {
                        activity.mAdapter.setNewInstance(activity.photos!!.paths)
                    }
                } else {
                    // The watermark works on a copy with its own paths list and leaves
                    // activity.photos as it is. The 0 field and the empty-string fallback for
                    // cardType match the copyPhotos construction above.
                    val paths = arrayListOf<String>()
                    paths.addAll(activity.photos!!.paths!!)
                    activity.marketPhotos =
                        Photo(
                            paths,
                            activity.photos!!.type,
                            activity.photos!!.title,
                            if (activity.cardType != null) activity.cardType!! else "",
                            0,
                            activity.photos!!.creatTime
                        )

                    activity.marketPhotos?.let {
                        // AtomicReference lets the worker thread and the UI share the progress
                        // value. It starts at 0, and the UI shows that value before the thread
                        // starts.
                        val progress = AtomicReference<Int?>(0)
                        if (activity.progressDialog == null) {
                            activity.progressDialog = ZMProgressDialog(activity)
                        }
                        activity.progressDialog!!.showDialog(activity.supportFragmentManager)
                        activity.updateProgress(progress.get()!!)
                        // The watermark job runs on a background thread
                        thread(
                            block = WatermarkAction(
                                it, progress, this@WatermarkClick, content
                            )
                        )
                    }
                }
            }
        })
        activity.editContentDialog!!.show()
    }
}

/*
 * Stamps text onto each page of a photo off the UI thread and reports progress to the UI. It then
 * reloads the preview list and the one or two thumbnails.
 */
package com.yk.scan.desktops.ui.camera

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dao.Photo
import java.util.concurrent.atomic.AtomicReference

class WatermarkAction(
    val photo: Photo,
    val progress: AtomicReference<Int?>,
    val outer: WatermarkClick,
    val content: String
) : () -> Unit {
    override fun invoke() {
        val activity = outer.activity
        for (i in photo.paths!!.indices) {
            // A page that fails to decode is skipped but still advances progress, so progress
            // grows by exactly one per page.
            BitmapFactory.decodeFile(photo.paths!![i])?.let { activity.addMarket(it, content, i) }
            progress.set(progress.get()!! + 1)
            activity.runOnUiThread { activity.updateProgress(progress.get()!!) }
        }
        activity.runOnUiThread {
            activity.progressDialog?.dismiss()
            activity.mAdapter.setNewInstance(photo.paths)
            // Needs at least one path. The second thumbnail is filled only when there are two or
            // more pages.
            Glide.with(activity).load(photo.paths!![0]).into(activity.findViewById<ImageView>(R.id.iv_one))
            if (photo.paths!!.size >= 2) {
                Glide.with(activity).load(photo.paths!![1]).into(activity.findViewById<ImageView>(R.id.iv_two))
            }
        }
    }
}

/*
 * Acts on choices from the identify-text dialog on the photo preview screen. Code 0 shows the back
 * tip, and codes 3 and 4 move the image pager back or forward one page. Code 1 returns the photos
 * with result 1009 when editing. Otherwise it saves them as a new FileDaoBean through the view
 * model, then waits for the "save_insert" status before setting a result for currentType and
 * finishing. The progress dialog, the photos and the "isrefresh" flag are shared with the activity
 * and other handlers.
 */
package com.yk.scan.desktops.ui.camera

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.dialog.ZMIdentifyTextDialog
import com.yk.scan.desktops.dialog.ZMProgressDialog
import com.yk.scan.desktops.util.MmkvUtil

class IdentifyTextActionListener(val activity: ZMPhotoPreviewActivity, val currentType: Int) :
    ZMIdentifyTextDialog.OnSelectActionListener {
    /**
     * Codes other than 0, 1, 3 and 4 are ignored.
     */
    override fun sure(type: Int) {
        if (type == 0) {
            activity.showBackTip()
        } else if (type == 1) {
            // With no photos loaded, code 1 does nothing and the screen stays open.
            if (activity.photos != null) {
                if (activity.progressDialog == null) activity.progressDialog = ZMProgressDialog(activity)
                activity.progressDialog!!.showDialog(activity.supportFragmentManager)
                // In edit mode the progress dialog shown just above is dismissed at once, and
                // nothing is written to the database.
                if (activity.isEdit) {
                    if (activity.progressDialog != null) {
                        activity.progressDialog!!.dismiss()
                    }
                    MmkvUtil.set("isrefresh", true)
                    var intent = Intent()
                    if (activity.marketPhotos != null) {
                        intent.putExtra("photos", activity.marketPhotos)
                    } else {
                        intent.putExtra("photos", activity.photos)
                    }
                    activity.setResult(1009, intent)
                    activity.finish()
                } else {
                    activity.updateProgress(0)
                    // The record is a non-folder at level 0, titled after the photos and typed by
                    // the activity's contentType; a null cardType is stored as an empty string.
                    var mBean = FileDaoBean()
                    var time = System.currentTimeMillis()
                    mBean.setFolder(false)
                    mBean.setTitle(activity.photos!!.title)
                    mBean.setCreatTime(time)
                    mBean.setLevel(0)
                    mBean.setType(activity.contentType)
                    mBean.cardType = activity.cardType.orEmpty()
                    var beanList: MutableList<Any> = ArrayList()
                    var i = 0
                    // Progress is reported once per path after the initial 0, so three paths
                    // report 1, 2 and 3 in turn.
                    while (i < activity.photos!!.paths.size) {
                        beanList.add(activity.photos!!.paths.get(i))
                        activity.updateProgress(i + 1)
                        i++
                    }
                    // The image paths are stored as a single JSON array string in the record.
                    mBean.setImages(Gson().toJson(beanList))
                    activity.mViewModel.insertFile(mBean, "save_insert")
                    // Only the status value matching the tag passed to insertFile ends the screen;
                    // any other status posted to the same LiveData is ignored.
                    activity.mViewModel.status.observe(activity, object : Observer<String?> {
                        override fun onChanged(t: String?) {
                            if (t.equals("save_insert")) {
                                if (activity.progressDialog != null)
                                    activity.progressDialog!!.dismiss()
                                MmkvUtil.set("isrefresh", true)
                                var intent = Intent()

                                // Type 2 returns 999 with an empty intent, and type 5 returns 999
                                // with the photos; any other currentType sets no result here but
                                // still finishes.
                                if (currentType == 2) {
                                    activity.setResult(999, intent)
                                } else if (currentType == 5) {
                                    if (activity.marketPhotos != null) {
                                        intent.putExtra("photos", activity.marketPhotos)
                                    } else {
                                        intent.putExtra("photos", activity.photos)
                                    }
                                    activity.setResult(999, intent)
                                }
                                activity.finish()
                            }
                        }
                    })
                }
            }
        } else if (type == 3) {
            // Steps the pager back one page from its current item; code 4 below steps it forward
            // the same way.
            activity.findViewById<ViewPager2>(R.id.imgs_viewpager)
                .setCurrentItem(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem - 1)
        } else if (type == 4) {
            activity.findViewById<ViewPager2>(R.id.imgs_viewpager)
                .setCurrentItem(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1)
        }
    }
}

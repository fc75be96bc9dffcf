/*
 * Handles the retake-and-replace button on the photo preview screen. It shows a shared confirm
 * dialog. On confirm, it records which pager page is being replaced and opens ZMCameraNewActivity
 * in retake mode with request code 600, passing the content and card types.
 */
package com.yk.scan.desktops.ui.camera

import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dialog.ZMCommonTipDialog

class RetakeClickListener(val activity: ZMPhotoPreviewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.commonTipDialog == null) {
            activity.commonTipDialog = ZMCommonTipDialog(
                activity,
                "重拍替换",
                "重拍替换将删除当前图片，确定重拍吗？"
            )
        }
        activity.commonTipDialog!!.setConfirmListen(object : ZMCommonTipDialog.OnClickListen {
            override fun onClickConfrim() {
                if (activity.photos != null) {
                    // The replaced page index is saved only when photos are loaded, so aginIndex
                    // keeps its earlier value otherwise.
                    activity.aginIndex = activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem
                }
                var intent = Intent(activity, ZMCameraNewActivity::class.java)
                intent.putExtra("contentType", activity.contentType)
                    .putExtra("isagin", 1)
                    .putExtra("isSelectorqNumber", 1)
                    .putExtra("cardType", activity.cardType)
                activity.startActivityForResult(intent, 600)
            }
        })
        // Title and content are set again after show, so a dialog already stored on the activity
        // with other text displays the retake wording.
        activity.commonTipDialog!!.show()
        activity.commonTipDialog!!.setTitle("重拍替换")
        activity.commonTipDialog!!.setContent("重拍替换将删除当前图片，确定重拍吗？")
    }
}

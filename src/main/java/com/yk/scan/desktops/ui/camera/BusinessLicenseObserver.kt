/*
 * Handles a business-license recognition result for ZMPhotoPreviewActivity. A response with
 * words_result opens ZMPhotoResultActivity for a result under request code 777. A null response,
 * or one without words_result, shows a tip dialog whose confirm button closes the activity. In
 * every case the activity's progress dialog is then dismissed if it exists.
 */
package com.yk.scan.desktops.ui.camera

import android.content.Intent
import androidx.lifecycle.Observer
import com.yk.scan.desktops.bean.BusinessLicenseResponse
import com.yk.scan.desktops.dialog.ZMIKnowTipDialog

class BusinessLicenseObserver(val activity: ZMPhotoPreviewActivity) :
    Observer<BusinessLicenseResponse?> {
    override fun onChanged(t: BusinessLicenseResponse?) {
        if (t?.words_result != null) {
            var intent =
                Intent(activity, ZMPhotoResultActivity::class.java)
                    .putExtra("typeResult", 1)
                    .putExtra("businessLicenseResult", t.words_result)
            activity.startActivityForResult(intent, 777)
        } else {
            // The tip dialog is created once and kept on the activity, but its confirm listener is
            // set again on every failed response.
            if (activity.knowTipDialog == null) {
                activity.knowTipDialog = ZMIKnowTipDialog(activity)
            }
            activity.knowTipDialog!!.setConfirmListen(object :
                ZMIKnowTipDialog.OnClickListen {

                override fun onClickConfrim() {
                    activity.finish()
                }
            })
            activity.knowTipDialog!!.show()
        }
        if (activity.progressDialog != null) {
            activity.progressDialog!!.dismiss()
        }
    }
}

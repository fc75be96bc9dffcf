/*
 * Reacts to each stretch-restore response by first closing the progress dialog. A missing or empty
 * image shows the failure tip. Otherwise the Base64 image is written to a timestamped PNG in app
 * storage, recorded as a new FileDaoBean, and displayed through toComplate.
 */
package com.yk.scan.desktops.ui.home

import android.util.Base64
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.yk.scan.desktops.bean.ZMStretchRestoreResponse
import com.yk.scan.desktops.dao.FileDaoBean
import com.yk.scan.desktops.util.MmkvUtil
import java.io.File

class StretchRestoreObserver(val activity: ZMTensileActivity) : Observer<ZMStretchRestoreResponse> {
    override fun onChanged(value: ZMStretchRestoreResponse) {
        activity.progressDialog?.dismiss()
        if (value.image.isNullOrEmpty()) {
            activity.showTip()
            return
        }
        val file = File(activity.filesDir, "${System.currentTimeMillis()}.png")
        file.writeBytes(Base64.decode(value.image, Base64.DEFAULT))
        val bean = FileDaoBean()
        bean.title = activity.photos!!.title
        bean.creatTime = System.currentTimeMillis()
        bean.images = Gson().toJson(listOf(file.absolutePath))
        // The bean is kept on the activity so a later rename updates this same record.
        activity.photoDaoBean = bean
        activity.mViewModel.insertFile(bean, "save_tensile_insert")
        // The inserted row id arrives asynchronously and is copied onto the bean, so the later
        // updateFile targets the saved row.
        activity.mViewModel.id.observe(activity, Observer {
            bean.id = it.toInt()
            MmkvUtil.set("isrefresh", true)
        })
        activity.toComplate(file.absolutePath)
    }
}

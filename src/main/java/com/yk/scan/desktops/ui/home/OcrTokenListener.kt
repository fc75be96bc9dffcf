/*
 * Receives the OCR helper's result for a compressed image. It Base64-encodes the file without line
 * breaks into the "image" parameter and asks the view model for the stretch restore. A null or
 * empty result, or any exception while reading or encoding, posts an empty response instead.
 */
package com.yk.scan.desktops.ui.home

import android.util.Base64
import com.yk.scan.desktops.bean.ZMStretchRestoreResponse
import com.yk.scan.desktops.ui.zmscan.ZMOcrUtilSup
import com.yk.scan.desktops.util.ZMFileUtils
import java.io.File

class OcrTokenListener(private val callback : TensileFileCallback, private val file: File): ZMOcrUtilSup.TokenListener {
    override fun onResult(result: String?) {
        try {
            val content: String = String(Base64.encode(ZMFileUtils.readFileByBytes(file.absolutePath),Base64.NO_WRAP), Charsets.UTF_8)
            //json参数
            val jsonParam: HashMap<String, String> = HashMap()
            jsonParam["image"] = content
            // The empty ZMStretchRestoreResponse carries no image, so StretchRestoreObserver ends
            // on the failure tip rather than saving a file.
            if (result != null && result.isNotEmpty()) {
                callback.activity.mViewModel.stretchRestore(result, jsonParam)
            } else callback.activity.mViewModel.stretchRestoreData.postValue(ZMStretchRestoreResponse())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // The progress dialog is closed here as well, and the safe call tolerates a dialog
            // that was never created.
            callback.activity.progressDialog?.dismiss()
            callback.activity.mViewModel.stretchRestoreData.postValue(ZMStretchRestoreResponse())
        }
    }
}

/*
 * Receives the Luban compression result for the picture to translate. On success it fetches an OCR
 * token and builds multipart form fields from the activity's from and to values plus fixed v and
 * paste values. It then asks the view model to translate the compressed file as the image part. A
 * compression error, a token error and an empty token each post true to tanslationsError.
 */
package com.yk.scan.desktops.ui.translate

import com.yk.scan.desktops.ui.zmscans.ZMOcrUtil

import java.io.File
import java.util.HashMap

import okhttp3.RequestBody

import top.zibin.luban.OnCompressListener

class TranslationCompressListener(private val activity: ZMTranslationActivity) : OnCompressListener{
    override fun onStart() {
    }

    override fun onSuccess(file: File) {
        ZMOcrUtil.initOcr(activity,object: ZMOcrUtil.TokenListener{
            override fun onError(msg: String) {
                activity.mViewModel.tanslationsError.postValue(true)
            }

            override fun onResult(token: String) {
                val options = HashMap<String, RequestBody>()
                options["from"] = activity.getMutil(activity.from)
                options["to"] = activity.getMutil(activity.to)
                options["v"] = activity.getMutil("3")
                options["paste"] = activity.getMutil("1")
                // The options are built before this check and are discarded when the token is
                // empty.
                if (token.isNullOrEmpty()){
                    activity.mViewModel.tanslationsError.postValue(true)
                    return
                }
                activity.mViewModel.getTranslation(token, options, activity.getMultPart(file, "image"))
            }
        })
    }

    override fun onError(e: Throwable) {
        activity.mViewModel.tanslationsError.postValue(true)
    }

}

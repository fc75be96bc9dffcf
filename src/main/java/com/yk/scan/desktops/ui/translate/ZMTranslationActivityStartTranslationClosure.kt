package com.yk.scan.desktops.ui.translate

import com.yk.scan.desktops.ui.zmscans.ZMOcrUtil

import java.io.File
import java.util.HashMap

import okhttp3.RequestBody

import u31f8u31f8u31fau31f8u31fbu31fau31fa.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f9u31f9u31f8u31fbu31f8u31fbu31f9u31fbu31fb.u31f8u31fau31f8u31fbu31fbu31fbu31fa_2

class ZMTranslationActivityStartTranslationClosure(private val activity: ZMTranslationActivity) : u31f8u31fau31f8u31fbu31fbu31fbu31fa_2{
    override fun onStart() {
    }

    override fun onSuccess(file: File) {
        ZMOcrUtil.initOcr(activity,object: ZMOcrUtil.TokenListener{
            override fun onError(msg: String?) {
            }

            override fun onResult(token: String?) {
                val options = HashMap<String, RequestBody>()
                options["from"] = activity.getMutil(activity.from)
                options["to"] = activity.getMutil(activity.to)
                options["v"] = activity.getMutil("3")
                options["paste"] = activity.getMutil("1")
                if (token.isNullOrEmpty()){
                    return
                }
                activity.mViewModel.getTranslation(token, options, activity.getMultPart(file, "image"))
            }
        })
    }

    override fun onError(e: Throwable) {
    }

}

/*
 * Parses one general-recognition JSON reply into a single WordsResultBean added to identifyText.
 * It then posts TextIdentifyDoneRunnable to the main thread, so each reply advances the shared
 * counter once.
 */
package com.yk.scan.desktops.ui.camera

import com.google.gson.Gson
import com.yk.scan.desktops.bean.SupScanBean
import com.yk.scan.desktops.bean.WordsResultBean
import com.yk.scan.desktops.ui.zmscan.ZMRecognizeService

class TextIdentifyResultListener(val outer: TextIdentifyInitListener) :
    ZMRecognizeService.ServiceListener {
    override fun onResult(result: String?) {
        try {
            val bean: SupScanBean =
                Gson().fromJson(result, SupScanBeanType().type)
            if (bean.words_result.isNullOrEmpty()) {
                outer.outer.activity.identifyText!!.add(WordsResultBean(""))
            } else {
                val gsonBuffer = StringBuffer()
                for (i in bean.words_result!!.indices) {
                    // Lines are joined with no separator; for example, "AB" and "CD" become
                    // "ABCD".
                    gsonBuffer.append(bean.words_result!![i].words)
                }
                outer.outer.activity.identifyText!!.add(WordsResultBean(gsonBuffer.toString()))
            }
        } catch (er: Exception) {
            // A failed parse still adds an empty entry, so identifyText keeps one entry per reply.
            outer.outer.activity.identifyText!!.add(WordsResultBean(""))
        }
        outer.outer.activity.runOnUiThread(TextIdentifyDoneRunnable(this))
    }
}

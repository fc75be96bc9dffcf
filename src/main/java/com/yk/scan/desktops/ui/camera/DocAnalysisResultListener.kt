/*
 * Turns one document-analysis JSON reply into a WordsResultBean added to identifyText. It then
 * posts DocAnalysisDoneRunnable to the UI thread, so progress moves forward once per reply.
 */
package com.yk.scan.desktops.ui.camera

import com.google.gson.Gson
import com.yk.scan.desktops.bean.DocAnalysisBean
import com.yk.scan.desktops.bean.WordsResultBean
import com.yk.scan.desktops.ui.zmscan.ZMRecognizeService

class DocAnalysisResultListener(val outer: DocAnalysisInitListener) :
    ZMRecognizeService.ServiceListener {
    override fun onResult(result: String?) {
        try {
            val bean: DocAnalysisBean =
                Gson().fromJson(result, DocAnalysisBeanType().type)
            if (bean.results.isNullOrEmpty()) {
                outer.outer.activity.identifyText!!.add(WordsResultBean(""))
            } else {
                val gsonBuffer = StringBuffer()
                for (i in bean.results!!.indices) {
                    // Each result adds its word, then a space and a newline; for example, results
                    // "A" and "B" give "A \nB \n".
                    gsonBuffer.append("${bean.results!![i].words?.word} \n")
                }
                outer.outer.activity.identifyText!!.add(WordsResultBean(gsonBuffer.toString()))
            }
        } catch (er: Exception) {
            // A reply that cannot be parsed still adds an empty entry, so identifyText keeps one
            // entry per reply.
            outer.outer.activity.identifyText!!.add(WordsResultBean(""))
        }
        outer.outer.activity.runOnUiThread(DocAnalysisDoneRunnable(this))
    }
}

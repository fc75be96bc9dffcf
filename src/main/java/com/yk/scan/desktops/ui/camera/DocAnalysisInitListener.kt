/*
 * Starts document analysis once OCR setup reports back. It resets identifyText and sends one
 * recExampleDoc request per photo, each with its own DocAnalysisResultListener that shares this
 * object's index counter. If setup fails, it closes the dialog and shows a toast instead.
 */
package com.yk.scan.desktops.ui.camera

import com.yk.scan.desktops.ui.zmscan.ZMOcrUtilSup
import com.yk.scan.desktops.ui.zmscan.ZMRecognizeService
import com.yk.scan.desktops.util.ZMToastUtils
import java.util.concurrent.atomic.AtomicReference

class DocAnalysisInitListener(
    val outer: CompleteClick,
    val index: AtomicReference<Int?>
) : ZMOcrUtilSup.InitListener {
    override fun onResult(result: Boolean?) {
        // The list is cleared before the result check, so entries from an earlier run never mix
        // into this one.
        outer.activity.identifyText = mutableListOf()
        if (result!!) {
            // analyze every photo; each result is collected in identifyText
            for (i in outer.activity.photos!!.paths!!.indices) {
                ZMRecognizeService.recExampleDoc(
                    outer.activity,
                    outer.activity.photos!!.paths!![i],
                    DocAnalysisResultListener(this)
                )
            }
        }
        else outer.activity.runOnUiThread { outer.activity.progressDialog?.dismiss(); ZMToastUtils.showShort("无识别结果") }
    }
}

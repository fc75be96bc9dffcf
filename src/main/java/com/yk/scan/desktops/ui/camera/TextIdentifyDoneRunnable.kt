/*
 * On the UI thread, counts one finished text recognition and updates progress. When the count
 * reaches the photo total, it closes the dialog and shows results or a toast.
 */
package com.yk.scan.desktops.ui.camera

import com.yk.scan.desktops.util.ZMToastUtils

class TextIdentifyDoneRunnable(val outer: TextIdentifyResultListener) : Runnable {
    override fun run() {
        val progress = outer.outer.index.get()!! + 1
        outer.outer.index.set(progress)
        outer.outer.outer.activity.updateProgress(progress)
        // 如果识别结束
        if (outer.outer.index.get() == outer.outer.outer.activity.photos!!.paths!!.size) {
            outer.outer.outer.activity.progressDialog?.dismiss()
            if (outer.outer.outer.activity.identifyText?.any { !it.words.isNullOrEmpty() } == true) {
                // Passes 2 where the document-analysis flow passes 5; otherwise the logic matches.
                outer.outer.outer.activity.showIdentifyTextDialog(2)
            } else {
                ZMToastUtils.showShort("无识别结果")
            }
        }
    }
}

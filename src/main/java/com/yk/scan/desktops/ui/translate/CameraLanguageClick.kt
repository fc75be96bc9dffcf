/*
 * Handles a click by creating the activity's language dialog only if none exists, showing it, and
 * registering a listener that copies the four selected values into the activity's fields and the
 * tv_form and tv_to labels.
 */
package com.yk.scan.desktops.ui.translate

import android.widget.TextView
import com.yk.scan.desktops.R
import com.yk.scan.desktops.util.ZMRxUtils

/**
 * Opens the language selection dialog and shows the chosen languages.
 */
class CameraLanguageClick(private val activity: ZMCameraTranslateActivity) :
    ZMRxUtils.OnEvent {
    override fun onEventClick() {
        if (activity.translationDialog == null) {
            activity.translationDialog = ZMTranslationDialog(activity)
        }
        activity.translationDialog!!.showDialog(
            activity.supportFragmentManager
        )
        // The listener is replaced on every click, so only the most recently set one receives a
        // confirmed selection.
        activity.translationDialog!!.setOnSelectButtonListener(object :
            ZMTranslationDialog.OnSelectContentListener {
            override fun sure(mfrom: String, mto: String, mfromTxt: String, mtoTxt: String) {
                activity.from = mfrom
                activity.to = mto
                activity.fromTxt = mfromTxt
                activity.toTxt = mtoTxt
                activity.findViewById<TextView>(R.id.tv_form).text = mfromTxt
                activity.findViewById<TextView>(R.id.tv_to).text = mtoTxt
            }
        })
    }
}

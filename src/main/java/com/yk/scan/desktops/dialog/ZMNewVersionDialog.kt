/*
 * Update prompt showing a version label and notes; the update button opens downloadUrl through an
 * ACTION_VIEW intent.
 */
package com.yk.scan.desktops.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.yk.scan.desktops.R

/**
 * 新版本更新弹窗
 */
class ZMNewVersionDialog(context: Context, private val versionId: String?, private val versionBody: String?, private val downloadUrl: String?, private val mustUpdate: Boolean?) : ZMBaseDialog(context) {

    override fun getContentViewId(): Int = R.layout.duod_dialog_new_version

    override fun init() {
        // Only mustUpdate == true makes the dialog mandatory; null counts as optional. Mandatory
        // dialogs cannot be cancelled, hide the cancel button, and stay open after the update tap.
        setCancelable(mustUpdate != true)
        findViewById<TextView>(R.id.tv_version).text = "V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_cancel).visibility = if (mustUpdate == true) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            if (mustUpdate != true) dismiss()
        }
    }
}

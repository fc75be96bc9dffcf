/*
 * Names a file in the app's internal files directory, pic.jpg by default, and creates nothing on
 * disk.
 */
package com.yk.scan.desktops.ui.zmscan

import android.content.Context
import java.io.File

object ZMFileUtilSup {
    fun getSaveFile(context: Context, name: String = "pic.jpg"): File = File(context.filesDir, name)
}

package com.yk.scan.desktops.util

import android.content.Context
import java.io.File

object FileUtilZM {
    fun getSaveFile(context: Context, name: String): File = File(context.filesDir, name)
}

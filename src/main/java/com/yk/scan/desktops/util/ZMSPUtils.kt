/*
 * Boolean flags in the private preferences file "zm_sp", kept apart from the files of MmkvUtil and
 * ZMSharedPreUtils. Writes are applied asynchronously.
 */
package com.yk.scan.desktops.util

import android.content.Context
import com.yk.scan.desktops.app.ZMMyApplication

object ZMSPUtils {
    private val sp get() = ZMMyApplication.CONTEXT.getSharedPreferences("zm_sp", Context.MODE_PRIVATE)

    fun getInstance() = this

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }
}

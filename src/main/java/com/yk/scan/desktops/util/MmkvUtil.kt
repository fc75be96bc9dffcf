/*
 * Key-value store over a private SharedPreferences file named "mmkv". set picks the put method by
 * the value's type: Booleans and Ints keep their type, anything else is stored as its toString,
 * and null removes the key. So a Long comes back only through getString. Missing keys read as "",
 * false or 0.
 */
package com.yk.scan.desktops.util

import android.content.Context
import com.yk.scan.desktops.app.ZMMyApplication

object MmkvUtil {
    private val sp get() = ZMMyApplication.CONTEXT.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    @JvmStatic
    fun set(key: String, value: Any?) {
        when (value) {
            is Boolean -> sp.edit().putBoolean(key, value).apply()
            is Int -> sp.edit().putInt(key, value).apply()
            else -> sp.edit().putString(key, value?.toString()).apply()
        }
    }

    @JvmStatic
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    @JvmStatic
    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    @JvmStatic
    fun getInt(key: String): Int = sp.getInt(key, 0)
}

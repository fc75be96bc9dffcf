/*
 * Stores lists as Gson JSON strings in the private preferences file "zm_data".
 */
package com.yk.scan.desktops.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yk.scan.desktops.app.ZMMyApplication

object ZMSharedPreUtils {
    /**
     * Marked PublishedApi so that the inline reified getDataList can read it from callers' code.
     */
    @PublishedApi
    internal val sp get() = ZMMyApplication.CONTEXT.getSharedPreferences("zm_data", Context.MODE_PRIVATE)

    fun getInstance() = this

    inline fun <reified T> getDataList(key: String): MutableList<T> =
        Gson().fromJson<MutableList<T>>(sp.getString(key, null), object : TypeToken<MutableList<T>>() {}.type)
            ?: ArrayList()

    fun <T> setDataList(key: String, list: MutableList<T>) {
        sp.edit().putString(key, Gson().toJson(list)).apply()
    }
}

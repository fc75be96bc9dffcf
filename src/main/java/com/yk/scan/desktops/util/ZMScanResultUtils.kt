/*
 * Clears history by storing an empty JSON list under "templates" through ZMSharedPreUtils.
 */
package com.yk.scan.desktops.util

object ZMScanResultUtils {
    fun clearHistory() {
        ZMSharedPreUtils.getInstance().setDataList("templates", mutableListOf<String>())
    }
}

/*
 * Holds the base URLs for the app backend, the JiSu service and Baidu, and maps a host flag to one
 * of them. IS_DEBUG switches NEW_URL to the test server.
 */
package com.yk.scan.desktops.apizm

const val IS_DEBUG = false
const val BaseJiSuUrl = "https://api.jisuapi.com/"
const val BdUrl = "https://aip.baidubce.com/"
const val debugUrl = "https://t-app-api.scanner.example/" // debug url

const val newUrl = "https://app-api.scanner.example/"
const val NEW_URL = 1
const val TODAY_HISTORY_URL = 2
const val BD_URL = 3

/**
 * A flag other than 1, 2 or 3 leaves host unassigned, so the return throws
 * UninitializedPropertyAccessException.
 */
fun getHost(hostFlag: Int): String {
    lateinit var host: String
    when (hostFlag) {
        NEW_URL -> {
            host = if (IS_DEBUG) debugUrl else newUrl
        }

        TODAY_HISTORY_URL -> {
            host = BaseJiSuUrl
        }

        BD_URL -> {
            host = BdUrl
        }
    }
    return host
}

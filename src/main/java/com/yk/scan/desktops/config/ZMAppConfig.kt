/*
 * Holds an in-memory token flag and persists the user's agreement choice under the agreement key.
 */
package com.yk.scan.desktops.config

import com.yk.scan.desktops.util.MmkvUtil

object ZMAppConfig {
    var gotToken = false

    fun hasGotToken() = gotToken

    fun isAgree() = MmkvUtil.getBoolean("agreement")

    fun saveAgreement(agree: Boolean) {
        MmkvUtil.set("agreement", agree)
    }
}

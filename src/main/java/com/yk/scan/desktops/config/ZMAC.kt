/*
 * Exposes the push setting, stored inverted under push_off: false writes true.
 */
package com.yk.scan.desktops.config

import com.yk.scan.desktops.util.MmkvUtil

object ZMAC {
    fun getInstance() = this

    var push: Boolean
        get() = !MmkvUtil.getBoolean("push_off")
        set(value) = MmkvUtil.set("push_off", !value)
}

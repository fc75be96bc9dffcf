/*
 * Pairs an optional configValue string with an optional integer status.
 */
package com.yk.scan.desktops.bean

data class ZMSupUpdateBean(var configValue: String? = null, var status: Int? = null)

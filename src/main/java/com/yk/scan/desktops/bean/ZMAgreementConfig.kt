/*
 * Mutable holder of agreement settings; every field starts null until assigned.
 */
package com.yk.scan.desktops.bean

class ZMAgreementConfig {
    var appSource: String? = null
    var channel: String? = null
    var protocolUrl: String? = null
    var protocolType: Int? = null

}

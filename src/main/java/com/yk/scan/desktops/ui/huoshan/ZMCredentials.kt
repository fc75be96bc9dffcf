/*
 * Mutable holder for key id, secret key, region, service and date strings.
 */
package com.yk.scan.desktops.ui.huoshan

class ZMCredentials {
    var accessKeyID: String? = null
    var secretAccessKey: String? = null
    var region: String? = null
    var service: String? = null
    var date: String? = null
}

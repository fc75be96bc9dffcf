/*
 * Version id, body text, download URL and a nullable must-update flag.
 */
package com.yk.scan.desktops.bean

data class ZMSupUpdateInfoBean(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)

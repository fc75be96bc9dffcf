/*
 * Nullable algorithm, signed headers, date and credential scope strings.
 */
package com.yk.scan.desktops.ui.huoshan

class ZMMetaData {
    var algorithm: String? = null
    var signedHeaders: String? = null
    var date: String? = null
    var credentialScope: String? = null
}

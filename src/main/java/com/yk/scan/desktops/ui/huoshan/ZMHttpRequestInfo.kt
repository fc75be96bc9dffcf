/*
 * Request method, canonical URI, canonical query string and header map, all nullable.
 */
package com.yk.scan.desktops.ui.huoshan

class ZMHttpRequestInfo {
    var strHTTPRequestMethod: String? = null
    var strCanonicalURI: String? = null
    var strCanonicalQueryString: String? = null
    var headers: Map<String, String>? = null
}

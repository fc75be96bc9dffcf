/*
 * Request payload naming app source, channel and config key, all optional strings.
 */
package com.yk.scan.desktops.bean

data class ZMSupUpdateRequest(
    var appSource: String? = null,
    var channelName: String? = null,
    var configKey: String? = null
)

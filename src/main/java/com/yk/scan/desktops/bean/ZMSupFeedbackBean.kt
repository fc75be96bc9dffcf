/*
 * Feedback payload: app source, channel name, content and contact, all optional strings.
 */
package com.yk.scan.desktops.bean

data class ZMSupFeedbackBean(
    var appSource: String? = null,
    var channelName: String? = null,
    var content: String? = null,
    var contact: String? = null
)

/*
 * Response pair of a log_id, 0 by default, and an optional image string.
 */
package com.yk.scan.desktops.bean

data class ZMStretchRestoreResponse(var log_id: Long = 0, var image: String? = null)

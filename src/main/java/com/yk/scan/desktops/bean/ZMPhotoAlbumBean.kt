/*
 * Mutable path, name and format strings plus a chosen flag, false initially.
 */
package com.yk.scan.desktops.bean

class ZMPhotoAlbumBean {
    var path: String? = null
    var name: String? = null
    var format: String? = null
    var isChoose = false
}

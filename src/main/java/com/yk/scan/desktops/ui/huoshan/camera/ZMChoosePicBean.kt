/*
 * itemType selects the row layout in a multi-type adapter; url is optional.
 */
package com.yk.scan.desktops.ui.huoshan.camera

import com.chad.library.adapter.base.entity.MultiItemEntity

class ZMChoosePicBean(override val itemType: Int, val url: String? = null) : MultiItemEntity

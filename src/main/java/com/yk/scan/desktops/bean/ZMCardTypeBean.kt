/*
 * A card type label and whether it is currently chosen.
 */
package com.yk.scan.desktops.bean

data class ZMCardTypeBean(var type: String?, var isChoose: Boolean)

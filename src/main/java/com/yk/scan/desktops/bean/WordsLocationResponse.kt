/*
 * Box measured from the image's top and left edges; it is Serializable so that WordsBean can write
 * it into a parcel.
 */
package com.yk.scan.desktops.bean

import java.io.Serializable

data class WordsLocationResponse(
    var top: Int,   //顶部距离图像最顶部的距离
    val left: Int,  //左边距离图像最左边的距离
    val width: Int,  //宽度
    var height: Int   //高度

) : Serializable

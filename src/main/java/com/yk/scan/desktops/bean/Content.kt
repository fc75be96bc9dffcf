/*
 * Plain data record; every field is required, and points stays mutable although its reference is
 * val.
 */
package com.yk.scan.desktops.bean

data class Content(

    val dst: String,

    /**
     * 行数
     */
    val lineCount: Int,

    /**
     * 粘贴图片
     */
    val pasteImg: String,

    /**
     * 坐标
     */
    val points: MutableList<Point>,
    val rect: String,
    val src: String

)

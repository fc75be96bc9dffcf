package com.yk.scan.desktops.util

import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.ZMStarBean

object ZNStarTools {
    @JvmField
    val list: MutableList<ZMStarBean> = mutableListOf(
        ZMStarBean(R.mipmap.ic_star_1, "白羊座", "3.21-4.19"),
        ZMStarBean(R.mipmap.ic_star_2, "金牛座", "4.20-5.20"),
        ZMStarBean(R.mipmap.ic_star_3, "双子座", "5.21-6.21"),
        ZMStarBean(R.mipmap.ic_star_4, "巨蟹座", "6.22-7.22"),
        ZMStarBean(R.mipmap.ic_star_5, "狮子座", "7.23-8.22"),
        ZMStarBean(R.mipmap.ic_star_6, "处女座", "8.23-9.22"),
        ZMStarBean(R.mipmap.ic_star_7, "天秤座", "9.23-10.23"),
        ZMStarBean(R.mipmap.ic_star_8, "天蝎座", "10.24-11.22"),
        ZMStarBean(R.mipmap.ic_star_9, "射手座", "11.23-12.21"),
        ZMStarBean(R.mipmap.ic_star_10, "摩羯座", "12.22-1.19"),
        ZMStarBean(R.mipmap.ic_star_11, "水瓶座", "1.20-2.18"),
        ZMStarBean(R.mipmap.ic_star_12, "双鱼座", "2.19-3.20")
    )

    fun getList(): MutableList<ZMStarBean> = list
}

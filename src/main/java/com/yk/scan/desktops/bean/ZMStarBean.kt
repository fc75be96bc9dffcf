package com.yk.scan.desktops.bean

data class ZMStarBean(var isId: Int?, var name: String?, var timeJ: String?)

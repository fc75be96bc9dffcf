/*
 * A fixed, shared table of the twelve star signs. Each ZMStarBean has an icon resource, a name, a
 * long and a short date range, four scores from 3 to 5, and a one-line description. The order runs
 * from 白羊座 to 双鱼座, so a position in this list identifies a sign.
 */
package com.yk.scan.desktops.util

import com.yk.scan.desktops.R
import com.yk.scan.desktops.bean.ZMStarBean

object ZNStarTools {
    @JvmField
    val list: MutableList<ZMStarBean> = mutableListOf(
        ZMStarBean(R.mipmap.ic_star_1, "白羊座", "3月21日-4月19日", "3.21-4.19", 4f, 3f, 4f, 5f, "热情冲动，行动力强，适合主动开拓新的计划。"),
        ZMStarBean(R.mipmap.ic_star_2, "金牛座", "4月20日-5月20日", "4.20-5.20", 4f, 5f, 3f, 4f, "踏实稳重，财运平稳，按部就班就能有所收获。"),
        ZMStarBean(R.mipmap.ic_star_3, "双子座", "5月21日-6月21日", "5.21-6.21", 4f, 3f, 4f, 4f, "思维活跃，沟通顺畅，适合学习与交流。"),
        ZMStarBean(R.mipmap.ic_star_4, "巨蟹座", "6月22日-7月22日", "6.22-7.22", 3f, 4f, 5f, 3f, "重视家庭，感情细腻，多陪伴身边的人。"),
        ZMStarBean(R.mipmap.ic_star_5, "狮子座", "7月23日-8月22日", "7.23-8.22", 5f, 4f, 4f, 4f, "自信大方，表现欲强，容易得到他人认可。"),
        ZMStarBean(R.mipmap.ic_star_6, "处女座", "8月23日-9月22日", "8.23-9.22", 4f, 4f, 3f, 5f, "细致认真，工作效率高，注意劳逸结合。"),
        ZMStarBean(R.mipmap.ic_star_7, "天秤座", "9月23日-10月23日", "9.23-10.23", 4f, 3f, 5f, 4f, "人缘良好，善于协调，适合合作共事。"),
        ZMStarBean(R.mipmap.ic_star_8, "天蝎座", "10月24日-11月22日", "10.24-11.22", 3f, 4f, 4f, 5f, "洞察力强，专注投入，能把握关键机会。"),
        ZMStarBean(R.mipmap.ic_star_9, "射手座", "11月23日-12月21日", "11.23-12.21", 5f, 3f, 4f, 3f, "乐观开朗，向往自由，适合出行与探索。"),
        ZMStarBean(R.mipmap.ic_star_10, "摩羯座", "12月22日-1月19日", "12.22-1.19", 4f, 5f, 3f, 5f, "务实上进，责任心强，坚持付出会有回报。"),
        ZMStarBean(R.mipmap.ic_star_11, "水瓶座", "1月20日-2月18日", "1.20-2.18", 4f, 3f, 4f, 4f, "思路独特，创意不断，适合尝试新方法。"),
        ZMStarBean(R.mipmap.ic_star_12, "双鱼座", "2月19日-3月20日", "2.19-3.20", 3f, 4f, 5f, 3f, "温柔浪漫，富有想象力，感情运势较好。")
    )

    /**
     * Returns the same mutable instance, so a change made by any caller is seen by all.
     */
    fun getList(): MutableList<ZMStarBean> = list
}

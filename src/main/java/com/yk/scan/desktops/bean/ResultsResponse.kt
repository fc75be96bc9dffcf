/*
 * Serializable holder of twelve nullable WordsResponse fields whose property names use non-ASCII
 * characters; the Suppress annotation silences the lint warnings those names would raise.
 */
package com.yk.scan.desktops.bean

import java.io.Serializable

@Suppress("NonAsciiCharacters", "PropertyName")
data class ResultsResponse(
    var 社会信用代码: WordsResponse? = null,
    var 组成形式: WordsResponse? = null,
    var 经营范围: WordsResponse? = null,
    var 成立日期: WordsResponse? = null,
    var 法人: WordsResponse? = null,
    var 注册资本: WordsResponse? = null,
    var 证件编号: WordsResponse? = null,
    var 地址: WordsResponse? = null,
    var 单位名称: WordsResponse? = null,
    var 有效期: WordsResponse? = null,
    var 核准日期: WordsResponse? = null,
    var 类型: WordsResponse? = null
) : Serializable

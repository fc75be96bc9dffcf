/*
 * Wraps an optional list of WordsResultBean under the words_result property.
 */
package com.yk.scan.desktops.bean

data class SupScanBean(var words_result: List<WordsResultBean>? = null)

/*
 * Immutable holder for a translation reply; every field is required and non-null.
 */
package com.yk.scan.desktops.bean

data class TranslationResponse(
    val content: List<Content>,
    val from: String,
    val pasteImg: String,
    val sumDst: String,
    val sumSrc: String,
    val to: String
)

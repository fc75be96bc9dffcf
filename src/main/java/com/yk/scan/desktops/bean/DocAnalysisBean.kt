/*
 * Holds a document-analysis response in mutable fields; defaults allow construction without
 * arguments.
 */
package com.yk.scan.desktops.bean

/**
 * Counts are stored separately; nothing ties them to the size of results.
 */
@Suppress("KotlinConstantConditions", "VulnerableCordovaInterface")
data class DocAnalysisBean(

    var log_id: Long = 0,
    var layouts_num: Int = 0,
    var results_num: Int = 0,
    var img_direction: Int = 0,
    var results: MutableList<DocAnalysis>? = null,

    )

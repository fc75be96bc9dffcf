/*
 * Java-serializable pair of text and a location, both null until set.
 */
package com.yk.scan.desktops.bean

import java.io.Serializable

data class WordsResponse(
    var words: String? = null,
    var location: LocationResponse?  = null
) : Serializable

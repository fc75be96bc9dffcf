/*
 * Collects appended text and sets it on the TextView only when create() is called.
 */
package com.yk.scan.desktops.util

import android.text.SpannableStringBuilder
import android.widget.TextView

class ZMSpanUtils private constructor(private val view: TextView) {
    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence): ZMSpanUtils = apply { builder.append(text) }

    fun create() {
        view.text = builder
    }

    companion object {
        fun with(view: TextView) = ZMSpanUtils(view)
    }
}

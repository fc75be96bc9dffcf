// Replaces Anko commons' startActivity (org.jetbrains.anko)
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Unlike Anko's startActivity, this one takes no extras pairs.
 */
inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))

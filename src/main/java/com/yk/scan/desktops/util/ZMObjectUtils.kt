/*
 * Null and empty char sequences, collections or maps count as empty; any other value, arrays
 * included, does not.
 */
package com.yk.scan.desktops.util

object ZMObjectUtils {
    fun isEmpty(obj: Any?): Boolean = when (obj) {
        null -> true
        is CharSequence -> obj.isEmpty()
        is Collection<*> -> obj.isEmpty()
        is Map<*, *> -> obj.isEmpty()
        else -> false
    }

    fun isNotEmpty(obj: Any?): Boolean = !isEmpty(obj)
}

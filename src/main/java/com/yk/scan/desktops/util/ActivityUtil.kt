/*
 * Keeps activities in the order they were added. popAllActivity finishes each one through a copy
 * of the list and then empties it.
 */
package com.yk.scan.desktops.util

import android.app.Activity

object ActivityUtil {
    private val activities = mutableListOf<Activity>()

    fun getInstance() = this

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun popAllActivity() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }
}

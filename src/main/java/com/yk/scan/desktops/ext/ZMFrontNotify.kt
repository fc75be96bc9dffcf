/*
 * Sets up a low-importance notification channel and a NotificationCompat builder for the
 * application, and keeps the manager and builder in shared mutable fields. Both fields stay null
 * until showNotification runs, so it must run before any code reads them. It only prepares the
 * builder and does not post a notification.
 */
package com.yk.scan.desktops.ext

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.yk.scan.desktops.R

object ZMFrontNotify {


    var notificationManager: NotificationManager? = null
    var builder: NotificationCompat.Builder? = null

    @JvmStatic
    fun  showNotification(application : Application) {
        // On Android 8.0 and later, the channel and the builder must use this same id.
        val noticeId = "zy"
        val CHANNEL_NAME = application.getString(R.string.app_name)
        notificationManager = application.
                                 getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0及以上
            val importance = NotificationManager.IMPORTANCE_LOW
            val notificationChannel =
                NotificationChannel(noticeId
                    , CHANNEL_NAME
                    , importance)

            notificationManager!!.createNotificationChannel(notificationChannel) // 注册给NotificationManager
            builder =  NotificationCompat.Builder(application, noticeId)
        } else {
            // Below Android 8.0 there are no channels, so the builder is created without a channel
            // id.
            builder =  NotificationCompat.Builder(application)
        }

    }

}

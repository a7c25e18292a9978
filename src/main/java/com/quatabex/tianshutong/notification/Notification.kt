/*
 * Creates one Android notification channel for every Type entry through the system
 * NotificationManager. Repeating init does not duplicate channels, since the system keys them by
 * channel id. ForegroundService reads the same Type fields and creates a missing channel itself
 * before going to the foreground.
 */
package com.quatabex.tianshutong.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.quatabex.tianshutong.R
import resource.R_string

object Notification {

    fun init(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        Type.entries.forEach { type ->
            val channel = NotificationChannel(type.channelId, type.notificationName, type.importance)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * An entry's name and content share one string resource, resolved once when the enum is first
     * loaded.
     */
    enum class Type(val channelId: String, val notificationName: String, val content: String, val importance: Int) {
        Dowload(
            "DownloadChannel",
            R.string.notify_file_download.R_string(),
            R.string.notify_file_download.R_string(),
            NotificationManager.IMPORTANCE_LOW
        ),
        WebSocket("WebSocketChannel", R.string.notify_message.R_string(), R.string.notify_message.R_string(), NotificationManager.IMPORTANCE_LOW),
        Message("MessageChannel", R.string.notify_data_save.R_string(), R.string.notify_data_save.R_string(), NotificationManager.IMPORTANCE_LOW)
    }
}

/*
 * Base for lifecycle-aware services that run in the foreground. A subclass calls one
 * bindForeground overload, which makes sure the channel exists, builds a notification with the
 * app's small icon and calls startForeground. onDestroy takes the service out of the foreground
 * and removes that notification. The overloads differ only in taking text, a Type, or a custom
 * RemoteViews layout.
 */
package com.quatabex.tianshutong.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.widget.RemoteViews
import androidx.lifecycle.LifecycleService
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.notification.Notification.Type
import resource.R_string

abstract class ForegroundService : LifecycleService() {

    fun bindForeground(channelId: String, notificationId: Int, name:String, importance: Int, title:String = R.string.app_name.R_string() ,content: String = R.string.notification_running.R_string()) {
        val manager = getSystemService(NotificationManager::class.java)!!
        // The channel is created only when missing, so for an existing id the name and importance
        // passed here are ignored.
        manager.getNotificationChannel(channelId) ?: manager.createNotificationChannel(
            NotificationChannel(channelId, name, importance)
        )
        startForeground(
            notificationId,
            Notification.Builder(applicationContext, channelId)
            .setContentTitle(title)
            .setContentText(
                content
            )
            .setSmallIcon(R.drawable.ic_notification).build()
        )
    }

    /**
     * Without an explicit content the Type's own text is shown.
     */
    fun bindForeground(notificationId: Int, type: Type, title:String = R.string.app_name.R_string() ,content: String = type.content) {
        bindForeground(type.channelId,notificationId,type.notificationName,type.importance,title,content)
    }

    /**
     * Because title has a default but contentView does not, a caller skipping title must pass
     * contentView by name.
     */
    fun bindForeground(channelId:String, notificationId:Int, name:String, importance:Int, title:String = R.string.app_name.R_string() ,contentView: RemoteViews) {
        val manager = getSystemService(NotificationManager::class.java)!!
        manager.getNotificationChannel(channelId) ?: manager.createNotificationChannel(NotificationChannel(channelId, name, importance))
        startForeground(
            notificationId,
            Notification.Builder(applicationContext, channelId)
                .setContentTitle(title)
                .setCustomContentView(contentView)
                .setSmallIcon(R.drawable.ic_notification).build()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindForeground()
    }

    fun unbindForeground() {
        // STOP_FOREGROUND_REMOVE also dismisses the notification, not just the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }
}

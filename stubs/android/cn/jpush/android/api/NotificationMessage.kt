// Stand-in for the JPush SDK (not served): a push notification handed to JPushMessageReceiver.
package cn.jpush.android.api

data class NotificationMessage(
    @JvmField var msgId: String? = null,
    @JvmField var notificationTitle: String? = null,
    @JvmField var notificationContent: String? = null,
)

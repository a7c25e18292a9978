/*
 * Logs the callbacks of the JPush message receiver without acting on their data: each argument is
 * only handed back to the base class. The log entry names the callback that fired, found by
 * reading the current thread's stack instead of hard-coding the name. Only the notification-opened
 * callback also logs the message itself.
 */
package com.quatabex.tianshutong.receiver

import android.content.Context
import android.content.Intent
import cn.jpush.android.ac.f_2
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import permission.DebugLog

/**
 * Receives JPush callbacks. Every override calls super first, so the base handling always runs,
 * and then passes a fixed marker and the callback's own name to f_2.logError.
 */
class JiGuangJPushMessageReceiver : JPushMessageReceiver() {
    /**
     * On Android's runtime the first two stack frames belong to the stack-trace call itself, so
     * index 2 is the override running now, for example onAliasOperatorResult. Moving this lookup
     * into a shared helper would shift the index and log the helper's name instead.
     */
    override fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        super.onAliasOperatorResult(context, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onCheckTagOperatorResult(context: Context?, message: JPushMessage?) {
        super.onCheckTagOperatorResult(context, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onCommandResult(context: Context?, message: CmdMessage?) {
        super.onCommandResult(context, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    /**
     * isConnected reaches only super; the connection state is not kept anywhere in this class.
     */
    override fun onConnected(context: Context?, isConnected: Boolean) {
        super.onConnected(context, isConnected)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onGeofenceReceived(context: Context?, json: String?) {
        super.onGeofenceReceived(context, json)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    /**
     * longitude and latitude go only to super and are not part of the log entry.
     */
    override fun onGeofenceRegion(context: Context?, geofence: String?, longitude: Double, latitude: Double) {
        super.onGeofenceRegion(context, geofence, longitude, latitude)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onInAppMessageClick(context: Context?, message: NotificationMessage?) {
        super.onInAppMessageClick(context, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onInAppMessageShow(context: Context?, message: NotificationMessage?) {
        super.onInAppMessageShow(context, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onMobileNumberOperatorResult(context: Context?, message: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        super.onMultiActionClicked(context, intent)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    /**
     * isOn and source are passed through to super unchanged and then dropped.
     */
    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }

    /**
     * No notification content is read here; arrival is logged only by callback name.
     */
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageDismiss(context, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    /**
     * This override also logs the message before the callback name, so an opened notification
     * produces two log entries.
     */
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageOpened(context, message)
        // The template renders message through its toString, printing null when the callback gets
        // no message.
        DebugLog.e("===============================$message")
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onNotifyMessageUnShow(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageUnShow(context, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onPropertyOperatorResult(context: Context?, message: JPushMessage?) {
        super.onPropertyOperatorResult(context, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    /**
     * registrationId reaches only super; nothing in this class stores it or sends it elsewhere.
     */
    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    /**
     * Like the other operator-result callbacks, the JPushMessage result is not inspected here, so
     * a failed tag operation logs the same entry as a successful one.
     */
    override fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        super.onTagOperatorResult(context, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
}

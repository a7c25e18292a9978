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
     * Context and message are nullable here, and no override reads them except
     * onNotifyMessageOpened, so null input never fails here.
     */
    override fun onAliasOperatorResult(p0: Context?, message: JPushMessage?) {
        super.onAliasOperatorResult(p0, message)
        // On Android, stackTrace[2] is the overriding method itself, after the VM and
        // Thread.getStackTrace frames. Moving this line into a shared helper would report the
        // helper's name instead.
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onCheckTagOperatorResult(p0: Context?, message: JPushMessage?) {
        super.onCheckTagOperatorResult(p0, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onCommandResult(p0: Context?, message: CmdMessage?) {
        super.onCommandResult(p0, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onConnected(p0: Context?, z: Boolean) {
        super.onConnected(p0, z)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onGeofenceReceived(p0: Context?, s: String?) {
        super.onGeofenceReceived(p0, s)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onGeofenceRegion(p0: Context?, s: String?, p2: Double, p3: Double) {
        super.onGeofenceRegion(p0, s, p2, p3)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onInAppMessageClick(p0: Context?, message: NotificationMessage?) {
        super.onInAppMessageClick(p0, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onInAppMessageShow(p0: Context?, message: NotificationMessage?) {
        super.onInAppMessageShow(p0, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onMobileNumberOperatorResult(p0: Context?, message: JPushMessage?) {
        super.onMobileNumberOperatorResult(p0, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onMultiActionClicked(p0: Context?, intent: Intent?) {
        super.onMultiActionClicked(p0, intent)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onNotificationSettingsCheck(p0: Context?, z: Boolean, p2: Int) {
        super.onNotificationSettingsCheck(p0, z, p2)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }

    override fun onNotifyMessageArrived(p0: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(p0, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onNotifyMessageDismiss(p0: Context?, message: NotificationMessage?) {
        super.onNotifyMessageDismiss(p0, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onNotifyMessageOpened(p0: Context?, message: NotificationMessage?) {
        super.onNotifyMessageOpened(p0, message)
        // A null message is rendered by the template as the text "null", so this line does not
        // throw on null.
        DebugLog.e("===============================$message")
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onNotifyMessageUnShow(p0: Context?, message: NotificationMessage?) {
        super.onNotifyMessageUnShow(p0, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onPropertyOperatorResult(p0: Context?, message: JPushMessage?) {
        super.onPropertyOperatorResult(p0, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onRegister(p0: Context?, s: String?) {
        super.onRegister(p0, s)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
    override fun onTagOperatorResult(p0: Context?, message: JPushMessage?) {
        super.onTagOperatorResult(p0, message)
        f_2.logError("===============================", Thread.currentThread().stackTrace[2].methodName)
    }
}

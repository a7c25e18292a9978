// Stand-in for the JPush SDK (not served): the receiver base class with the callbacks the app overrides; no push service calls them.
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {}

    open fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {}
    open fun onCheckTagOperatorResult(context: Context?, message: JPushMessage?) {}
    open fun onCommandResult(context: Context?, message: CmdMessage?) {}
    open fun onConnected(context: Context?, isConnected: Boolean) {}
    open fun onGeofenceReceived(context: Context?, json: String?) {}
    open fun onGeofenceRegion(context: Context?, geofence: String?, longitude: Double, latitude: Double) {}
    open fun onInAppMessageClick(context: Context?, message: NotificationMessage?) {}
    open fun onInAppMessageShow(context: Context?, message: NotificationMessage?) {}
    open fun onMobileNumberOperatorResult(context: Context?, message: JPushMessage?) {}
    open fun onMultiActionClicked(context: Context?, intent: Intent?) {}
    open fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {}
    open fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {}
    open fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {}
    open fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {}
    open fun onNotifyMessageUnShow(context: Context?, message: NotificationMessage?) {}
    open fun onPropertyOperatorResult(context: Context?, message: JPushMessage?) {}
    open fun onRegister(context: Context?, registrationId: String?) {}
    open fun onTagOperatorResult(context: Context?, message: JPushMessage?) {}
}

/*
 * Finds the receiver the manifest registers for the JPush message action in the app's package,
 * builds it by reflection and checks that opening a notification writes two log lines through
 * DebugLog. DebugLog.output is swapped for a collector and restored in finally, so later tests log
 * as before.
 */
package com.quatabex.tianshutong.receiver

import android.content.Intent
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import permission.DebugLog

@RunWith(RobolectricTestRunner::class)
class JiGuangJPushMessageReceiverTest {

    @Test
    fun openedNotificationIsLoggedByTheManifestReceiver() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.packageName).setPackage(app.packageName)
        // single() fails unless exactly one receiver matches the intent.
        val name = app.packageManager.queryBroadcastReceivers(intent, 0).single().activityInfo.name
        val receiver = Class.forName(name).getDeclaredConstructor().newInstance() as JPushMessageReceiver
        val lines = mutableListOf<String>()
        val output = DebugLog.output
        DebugLog.output = { _, _, message, _ -> lines += message }
        try {
            receiver.onNotifyMessageOpened(app, NotificationMessage("7", "Bob", "Hello"))
        } finally {
            DebugLog.output = output
        }
        assertEquals(2, lines.size)
        assertTrue(lines[0], lines[0].contains("===============================NotificationMessage(msgId=7, notificationTitle=Bob"))
        assertTrue(lines[1], lines[1].contains("==============================="))
    }
}

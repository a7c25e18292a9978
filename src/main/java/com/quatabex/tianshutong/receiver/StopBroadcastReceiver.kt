/*
 * Lets a creator react to a STOP_SERVICE broadcast through the onStop callback, with FILTER ready
 * for registering the receiver.
 */
package com.quatabex.tianshutong.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class StopBroadcastReceiver(val onStop: (context: Context?, intent: Intent?) -> Unit) : BroadcastReceiver() {

    companion object {
        const val ACTION = "STOP_SERVICE"
        val FILTER = IntentFilter(ACTION)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives a null action, so onStop is skipped.
        if (intent?.action == ACTION) {
            onStop.invoke(context, intent)
        }
    }
}

/*
 * Registers an anonymous broadcast receiver that forwards each broadcast to a lambda, and picks
 * the export flag on Android 13 and later. The receiver is not returned, so the callback's third
 * argument is the only handle for unregistering it.
 */
package com.quatabex.tianshutong.expand

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

@SuppressLint("UnspecifiedRegisterReceiverFlag")
fun Context.registerReceiverAuto(
    filter: IntentFilter,
    flags: ReceiverExported = ReceiverExported.Default,
    callback: (context: Context, intent: Intent, receiver: BroadcastReceiver) -> Unit
) {
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            callback(context, intent, this)
        }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val mFlags = when (flags) {
            ReceiverExported.NOT_EXPORTED -> Context.RECEIVER_NOT_EXPORTED
            ReceiverExported.EXPORTED -> Context.RECEIVER_EXPORTED
            // Default passes 0, so no export flag is set at all.
            ReceiverExported.Default -> 0
        }
        registerReceiver(receiver, filter, mFlags)
    } else {
        // Before Android 13 the flags argument is ignored.
        registerReceiver(receiver, filter)
    }
}

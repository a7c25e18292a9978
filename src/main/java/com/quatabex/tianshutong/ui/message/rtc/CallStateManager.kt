/*
 * Holds the state of one call in a process-wide singleton and pushes it to registered callbacks.
 * startCall records the start, marks the call active and starts a once-per-second main-thread loop
 * that sends the elapsed time to time listeners. endCall clears the state and notifies state
 * listeners, and the loop stops at its next tick.
 */
package com.quatabex.tianshutong.ui.message.rtc

import android.os.Handler
import android.os.Looper

object CallStateManager {

    private var isCallActive = false
    private var callStartTime = 0L
    private var currentCaller: String? = null

    private val callStateListeners = mutableListOf<(isActive: Boolean) -> Unit>()

    private val timeUpdateListeners = mutableListOf<(time: String) -> Unit>()
    private var isInFloatMode = false

    fun startCall(callerName: String, isResume: Boolean) {
        // Resuming keeps the earlier start time, so the shown duration continues instead of
        // restarting at 00:00.
        callStartTime = if (isResume) callStartTime else System.currentTimeMillis()
        isCallActive = true
        currentCaller = callerName
        notifyCallStateChanged(true)
        startTimeUpdater()
    }

    fun switchToFloatMode() {
        isInFloatMode = true
    }

    fun switchToFullMode() {
        isInFloatMode = false
    }


    fun endCall() {
        isCallActive = false
        isInFloatMode = false
        currentCaller = null
        notifyCallStateChanged(false)
    }

    fun addCallStateListener(listener: (isActive: Boolean) -> Unit) {
        callStateListeners.add(listener)
        // A new listener is called at once with the current state, so it need not wait for the
        // next change.
        listener(isCallActive)
    }

    fun addTimeUpdateListener(listener: (time: String) -> Unit) {
        timeUpdateListeners.add(listener)
        listener(getCallDuration())
    }

    fun removeCallStateListener(listener: (isActive: Boolean) -> Unit) {
        callStateListeners.remove(listener)
    }

    fun removeTimeUpdateListener(listener: (time: String) -> Unit) {
        timeUpdateListeners.remove(listener)
    }

    private fun notifyCallStateChanged(isActive: Boolean) {
        callStateListeners.forEach { it(isActive) }
    }

    private fun startTimeUpdater() {
        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                // Once the call is inactive the runnable stops reposting itself, ending the loop,
                // and only a later startCall posts a new one.
                if (isCallActive) {
                    val time = getCallDuration()
                    timeUpdateListeners.forEach { it(time) }
                    handler.postDelayed(this, 1000)
                }
            }
        })
    }

    fun getCallDuration(): String {
        // For example, 125 seconds gives "02:05"; minutes do not roll into hours, so 3725 seconds
        // gives "62:05".
        val durationSeconds = (System.currentTimeMillis() - callStartTime) / 1000
        return String.format("%02d:%02d", durationSeconds / 60, durationSeconds % 60)
    }

}

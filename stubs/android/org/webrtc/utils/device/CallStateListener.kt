// Stand-in for the Aliyun RTC SDK's phone call state listener (org.webrtc.utils.device, not served).
package org.webrtc.utils.device

interface CallStateListener {
    fun onIdle()

    fun onRinging()

    fun onOffhook()
}

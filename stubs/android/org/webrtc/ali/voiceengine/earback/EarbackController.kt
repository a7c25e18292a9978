// Stand-in for the Aliyun RTC SDK's hardware ear-back interface (org.webrtc.ali.voiceengine.earback, not served).
package org.webrtc.ali.voiceengine.earback

interface EarbackController {
    fun setHardwareEarbackVolume(volume: Int): Int

    fun enableHardwareEarback(enable: Boolean): Int

    fun destroy()

    fun init()

    fun isHardwareEarbackSupported(): Boolean
}

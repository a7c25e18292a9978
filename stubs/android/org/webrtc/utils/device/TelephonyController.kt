// Stand-in for the Aliyun RTC SDK's phone call state source (org.webrtc.utils.device, not served).
package org.webrtc.utils.device

import android.content.Context

interface TelephonyController {
    fun start(context: Context, listener: CallStateListener)

    fun release()
}

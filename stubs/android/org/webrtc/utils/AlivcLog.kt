// Stand-in for the Aliyun RTC SDK's log (not served): writes to the Android log.
package org.webrtc.utils

import android.util.Log

object AlivcLog {
    @JvmStatic
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }
}

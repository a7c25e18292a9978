// Stand-in for an obfuscated log class of the Aliyun RTC SDK (not served): writes to the Android log.
package com.alivc.rtc.e

import android.util.Log

object a_2 {
    @JvmStatic
    fun c(tag: String, message: String) {
        Log.d(tag, message)
    }
}

// Stand-in for the JPush SDK's logger (not served): writes to the Android log.
package cn.jpush.android.helper

import android.util.Log

object Logger {
    @JvmStatic
    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun ww(tag: String, message: String) {
        Log.w(tag, message)
    }
}

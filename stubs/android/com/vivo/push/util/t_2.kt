// Stand-in for an obfuscated log class of the vivo push SDK (not served): writes to the Android log.
package com.vivo.push.util

import android.util.Log

object t_2 {
    @JvmStatic
    fun a(tag: String, message: String) {
        Log.d(tag, message)
    }
}

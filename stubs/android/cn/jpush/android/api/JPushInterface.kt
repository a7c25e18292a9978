// Stand-in for the JPush SDK (not served): keeps the calls the app makes; no push service runs.
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    @JvmStatic
    var debugMode = false
        private set

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }

    /** Without the push service there is no registration, so the id is empty. */
    @JvmStatic
    fun getRegistrationID(context: Context): String = ""
}

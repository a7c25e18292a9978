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

    @JvmStatic
    var initialized = false
        private set

    /** Starts the push service in the SDK; here it only records that the app asked for it. */
    @JvmStatic
    fun init(context: Context) {
        initialized = true
    }

    /** Without the push service there is no registration, so the id is empty. */
    @JvmStatic
    fun getRegistrationID(context: Context): String = ""
}

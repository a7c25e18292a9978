package logging

import android.util.Log

object LogHelper {
    /** Appends the error's message to [builder] and logs the line under [tag]. */
    @JvmStatic
    fun logError(e: Exception, builder: StringBuilder, tag: String) {
        builder.append(e.message)
        Log.e(tag, builder.toString())
    }
}

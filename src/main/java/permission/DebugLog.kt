package permission

import android.app.Activity
import android.util.Log
import com.elvishew.xlog.XLog
import logging.LogConfig
import logging.LogConfigBuilder
import logging.LogOutput
import logging.Logger

/**
 * The app's debug log: lines go through XLog (logcat and the log files that XLogConfig sets up).
 */
object DebugLog {
    private val logger = Logger()

    var config: LogConfig
        get() = logger.config
        set(value) {
            logger.config = value
        }

    var output: LogOutput
        get() = logger.output
        set(value) {
            logger.output = value
        }

    /** Reads permission grants for the permission requests. */
    @JvmField
    val checker = PermissionChecker()

    @JvmStatic
    fun hasRationale(activity: Activity, permissions: List<String>) =
        permissions.any { checker.shouldShowRationale(activity, it) }

    init {
        output = { level, tag, message, throwable -> XLog.tag(tag).log(level, message, throwable) }
    }

    /** The defaults are set when the object is first used, so this only makes sure it is. */
    fun checkInitialized() {
        checkNotNull(logger.config)
    }

    /** A debug build is one whose log keeps debug lines. */
    @JvmStatic
    fun isDebugBuild() = logger.config.minLevel <= Log.DEBUG

    fun e(message: String) = logger.log(Log.ERROR, message, null)

    fun i(message: String) = logger.log(Log.INFO, message, null)

    fun log(message: String) = logger.log(Log.DEBUG, message, null)

    internal fun log(level: Int, message: String, t: Throwable?) = logger.log(level, message, t)
}

fun debug(message: () -> String) = DebugLog.log(Log.DEBUG, message(), null)

fun error(message: String, t: Throwable?) = DebugLog.log(Log.ERROR, message, t)

/*
 * Holds the logger's settings as a LogConfig of read-only properties and a LogConfigBuilder whose
 * vars start at defaults (verbose level, tag TianShuTong, console on, files off). Callers change
 * the builder's vars, then build() copies them into a LogConfig, and Logger reads that config
 * again on every line it logs.
 */
package logging

import android.util.Log

/** Where a finished log line goes: level, tag, text and the throwable if any. */
typealias LogOutput = (level: Int, tag: String, message: String, throwable: Throwable?) -> Unit

class LogConfig(
    val minLevel: Int,
    val tag: String,
    val showThreadInfo: Boolean,
    val showBorder: Boolean,
    val filePath: String?,
    val maxFileSize: Int,
    val writeToFile: Boolean,
    val enableConsole: Boolean,
    val enableFile: Boolean,
    val fileDirectory: String?,
    val fileNameFormat: String,
    val retainDays: Int,
    val customFormatter: ((level: Int, message: String) -> String)?,
    val extras: Map<String, Any?>?,
    val interceptors: List<(level: Int, message: String) -> Boolean>?,
)

class LogConfigBuilder {
    /**
     * Logger drops any level below minLevel, so VERBOSE, the lowest level, keeps every line.
     */
    var minLevel = Log.VERBOSE
    var tag = "TianShuTong"
    var showThreadInfo = false
    var showBorder = false
    var filePath: String? = null
    var maxFileSize = 10 * 1024 * 1024
    var writeToFile = false
    var enableConsole = true
    var enableFile = false
    var fileDirectory: String? = null
    var fileNameFormat = "yyyy-MM-dd"
    var retainDays = 30
    var customFormatter: ((level: Int, message: String) -> String)? = null
    var extras: HashMap<String, Any?>? = null
    var interceptors: ArrayList<(level: Int, message: String) -> Boolean>? = null

    /**
     * Arguments are positional, so their order must match LogConfig's constructor; the extras map
     * and interceptors list are passed as the same objects, so later changes to them show in the
     * built config.
     */
    fun build() = LogConfig(
        minLevel, tag, showThreadInfo, showBorder, filePath, maxFileSize, writeToFile, enableConsole,
        enableFile, fileDirectory, fileNameFormat, retainDays, customFormatter, extras, interceptors
    )
}

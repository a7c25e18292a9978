/*
 * Logs every uncaught exception at level 6 through a logger that is built lazily on first use. The
 * logger takes DebugLog's global config and output, and DebugLog.checkInitialized runs before
 * either is read. A few settings are then forced for this logger.
 */
package com.quatabex.tianshutong.exception

import permission.DebugLog
import logging.LogConfig
import logging.LogConfigBuilder
import logging.Logger

class GlobalExceptionHandler : Thread.UncaughtExceptionHandler {

    private val logger by lazy {
        DebugLog.checkInitialized()
        val logger = Logger()
        // 使用 DebugLog 中保存的全局配置
        val config: LogConfig = DebugLog.config
        // The first apply's minLevel and tag are overwritten by the copy in the second apply, so
        // the global values win.
        logger.config = LogConfigBuilder().apply {
            minLevel = Int.MIN_VALUE
            tag = "X-LOG"
        }.apply {
            // 复制基础配置
            minLevel = config.minLevel
            tag = config.tag
            showThreadInfo = config.showThreadInfo
            showBorder = config.showBorder
            filePath = config.filePath
            maxFileSize = config.maxFileSize
            writeToFile = config.writeToFile
            enableConsole = config.enableConsole
            enableFile = config.enableFile
            fileDirectory = config.fileDirectory
            fileNameFormat = config.fileNameFormat
            retainDays = config.retainDays
            customFormatter = config.customFormatter
            // Extras and interceptors go into new collections, and they stay unset when the global
            // value is null.
            config.extras?.let { this.extras = HashMap(it) }
            config.interceptors?.let { interceptors ->
                this.interceptors = ArrayList(interceptors)
            }

            // 设置本日志器特有的配置
            showThreadInfo = true
            // These assignments follow the copy, so thread info, borders and file writing are
            // always on here, whatever the global settings are.
            showBorder = true
            filePath = null
            maxFileSize = 1000
            writeToFile = true

        }.build()
        // 使用 DebugLog 中保存的输出接口
        logger.output = DebugLog.output

        logger;

    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // 6 为错误级别
        logger.log(6, "全局异常捕获", e);
    }

}

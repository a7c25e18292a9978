/*
 * Sets up XLog so each log call goes both to logcat and to dated .log files, kept in the app's
 * external Logs folder or else its cache directory. init builds the INFO-level configuration, the
 * logcat printer and the file printer, and passes all three to XLog.init at once. It has to run
 * before any logging so that messages reach both outputs.
 */
package com.quatabex.tianshutong.log

import android.content.Context
import android.util.Log
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator
import java.io.File
import java.time.Duration

object XLogConfig {
    private fun defaultConfig(): LogConfiguration {
        return LogConfiguration.Builder()
            .logLevel(LogLevel.INFO)
            .tag("TianShuTong")
            .build()
    }


    /**
     * A file rolls over at 10 MiB (10 × 1024 × 1024 = 10,485,760 bytes), with up to 10 backups
     * kept. Files not modified for 30 days are removed.
     */
    private fun defaultOutFile(folder: File): FilePrinter {
        return FilePrinter.Builder(folder.absolutePath).fileNameGenerator(object : DateFileNameGenerator() {
            override fun generateFileName(logLevel: Int, timestamp: Long): String {
                val suffix = ".log"
                val fileName = super.generateFileName(logLevel, timestamp)
                return "${fileName}${suffix}"
            }
        })
            .backupStrategy(FileSizeBackupStrategy2(10L * 1024 * 1024, 10))
            .cleanStrategy(
                FileLastModifiedCleanStrategy(
                    Duration.ofDays(30).toMillis()
                )
            )
            .build()
    }

    private fun defaultOutPrinter(): AndroidPrinter {
        return AndroidPrinter(true, 4000)
    }

    fun init(context: Context) {
        val outPath = context.getExternalFilesDir("Logs") ?: context.cacheDir
        Log.d("XLog", "日志输出路径:${outPath.absolutePath}")
        XLog.init(defaultConfig(), defaultOutPrinter(), defaultOutFile(outPath))
    }
}

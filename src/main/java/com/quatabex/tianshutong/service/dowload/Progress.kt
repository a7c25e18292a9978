/*
 * Models a download's state as one of three cases: in progress with byte counts, finished with a
 * content Uri, or failed with its throwable. Downloading also turns byte counts into whole
 * megabytes and a percentage.
 */
package com.quatabex.tianshutong.service.dowload

import android.net.Uri

sealed class Progress {


    data class Downloading(
        val downloadUrl: String,
        val downloadSize: Long,
        val totalSize: Long,
        val fileType: String,
        val fileName: String,
    ) : Progress() {
        /**
         * Integer division truncates, so 1,572,864 bytes gives 1 MB, not 1.5.
         */
        fun downloadSizeToMB() = downloadSize / 1024 / 1024

        // A total size of -1 means the size is unknown
        fun totalSizeToMB() = if (totalSize == -1L) 0L else totalSize / 1024 / 1024

        // Returns -1 when the total size is unknown
        fun percent(): Int {
            // Checks run in order, so an unknown total gives -1 before the zero total check, and a
            // zero total gives 0 before any division; otherwise 512 of 2048 bytes gives 25.
            return when {
                totalSize == -1L -> -1
                totalSize == 0L -> 0
                downloadSize == 0L -> 0
                else -> {
                    (downloadSize / totalSize.toFloat() * 100).toInt()
                }
            }
        }
    }

    data class Success(
        val downloadUrl: String,
        val fileType: String,
        val fileName: String,
        val uri: Uri
    ) : Progress()

    data class Failure(
        val downloadUrl: String,
        val throwable: Throwable
    ) : Progress()


}

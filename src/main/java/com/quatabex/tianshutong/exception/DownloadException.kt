/*
 * Signals a failed download and carries the URL that was being fetched.
 */
package com.quatabex.tianshutong.exception

class DownloadException(
    val url: String,
) : Throwable();

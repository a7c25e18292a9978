package com.quatabex.tianshutong.expand

import permission.error

/**
 * Logs the receiver at error level through the app's debug log.
 */
fun String.logE(throwable: Throwable? = null) = error(this, throwable)

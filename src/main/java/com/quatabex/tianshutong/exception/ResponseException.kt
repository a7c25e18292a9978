/*
 * Signals an error response, with its code and an optional message passed on as the Throwable's
 * message.
 */
package com.quatabex.tianshutong.exception

class ResponseException(
    val code: Int,
    val msg: String? = null,
) :
    Throwable(msg) {

}

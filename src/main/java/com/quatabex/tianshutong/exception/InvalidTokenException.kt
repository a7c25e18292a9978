/*
 * Signals a rejected token, and the rejected token itself may be null.
 */
package com.quatabex.tianshutong.exception

class InvalidTokenException(val token: String? = null) : Throwable() {
}

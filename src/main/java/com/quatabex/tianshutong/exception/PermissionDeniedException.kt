/*
 * Signals that permissions were denied and holds the list of each denied one.
 */
package com.quatabex.tianshutong.exception

class PermissionDeniedException(
    val denied: List<String>
) : Throwable();

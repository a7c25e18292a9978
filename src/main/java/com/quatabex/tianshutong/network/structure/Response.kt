/*
 * Generic server reply envelope. Only code 200 counts as success; message and data default to null
 * when absent.
 */
package com.quatabex.tianshutong.network.structure

import kotlinx.serialization.Serializable

@Serializable
data class Response<T>(
    val code: Int,
    val message: String? = null,
    val data: T? = null
) {
    val isOK: Boolean
        get() = code == 200

    val isNotOK: Boolean
        get() = !isOK

}

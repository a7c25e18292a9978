/*
 * Carries a quoted message decoded by kotlinx.serialization; every field defaults to null when its
 * key is absent.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

@Serializable
data class QuoteMessageRes(
    val id: Long? = null,
    val sendId: Long? = null,
    val content: String? = null,
    val type: Int? = null,
    val status: Int? = null
)

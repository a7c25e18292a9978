/*
 * Carries one private message, decoded with kotlinx.serialization.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

/**
 * Only id is required; every other field falls back to null when the input omits it.
 */
@Serializable
data class PrivateMessageRes(
    val id: Long,
    val sendId: Long? = null,
    val recvId: Long? = null,
    val content: String? = null,
    val type: Int? = null,
    val quoteMessage: QuoteMessageRes? = null,
    val status: Int? = null,
    val sendTime: Long? = null
)

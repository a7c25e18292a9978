/*
 * Serializable private-message payload with recipient, content, type and quoted-message id.
 */
package com.quatabex.tianshutong.network.structure.request

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding tolerates missing keys.
 */
@Serializable
data class PrivateMessageReq(
    val recvId: Long? = null,
    val content: String? = null,
    val type: Int? = null,
    val quoteMessageId: Long? = null
)

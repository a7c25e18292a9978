/*
 * Request body for a group message, with fields encoded and decoded by kotlinx.serialization.
 */
package com.quatabex.tianshutong.network.structure.request

import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, except receipt, which defaults to false.
 */
@Serializable
data class GroupMessageReq(
    val groupId: Long? = null,
    val content: String? = null,
    val type: Int? = null,
    val receipt: Boolean = false,
    val atUserIds: List<Long>? = null,
    val quoteMessageId: Long? = null
)

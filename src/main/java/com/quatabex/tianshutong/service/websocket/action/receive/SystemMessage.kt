/*
 * Holds the fields of one message as plain data for kotlinx serialization.
 */
package com.quatabex.tianshutong.service.websocket.action.receive

import kotlinx.serialization.Serializable

/**
 * No field has a default or is nullable, so decoding fails when any key is missing.
 */
@Serializable
data class SystemMessage(
    val coverUrl: String,
    val id: Long,
    val intro: String,
    val sendTime: Long,
    val seqNo: Long,
    val status: Int,
    val title: String,
    val type: Int
)

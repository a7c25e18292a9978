/*
 * Decoded chat payload; no field has a default, so decoding fails when any key is missing.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

@Serializable
data class ChatDataRes(
    val fromId: String,
    val toId: String,
    val channelId: String,
    val chatType: Int,
    val isGroup: Int,
)

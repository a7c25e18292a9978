/*
 * Serializable data record holding a type code, start flag, and sender, receiver and channel ids.
 */
package com.quatabex.tianshutong.ui.message.model

import kotlinx.serialization.Serializable

@Serializable
data class RtcMessage(
    val type: Int,
    val isStart: Int,
    val sendId: String,
    val receiveId: String,
    val channelId: String
)

/*
 * Serializable response that pairs a cmd string with a ChatDataRes payload, which stays
 * replaceable after decoding.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

@Serializable
data class ChatMessageRes(
    val cmd: String,
    var data: ChatDataRes
)

/*
 * Serializable session record holding fromId, toId, channelId, chatType and isGroup, each as a
 * Long.
 */
package com.quatabex.tianshutong.service.websocket.action

import kotlinx.serialization.Serializable

@Serializable
data class Session(
        val fromId: Long,
        val toId: Long,
        val channelId: Long,
        val chatType: Long,
        val isGroup: Long,
)

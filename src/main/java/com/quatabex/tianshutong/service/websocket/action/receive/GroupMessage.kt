/*
 * Serializable record of one group message: its sender, group, content, send time and type.
 */
package com.quatabex.tianshutong.service.websocket.action.receive

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when decoding; any other missing field makes decoding fail.
 */
@Serializable
data class GroupMessage(
    val atUserIds: List<Int>? = null,
    val content: String,
    val groupId: Long,
    val id: Long,
    val readedCount: Int? = null,
    val receipt: Boolean? = null,
    val sendId: Long,
    val sendNickName: String,
    val sendTime: Long,
    val type: Int
)

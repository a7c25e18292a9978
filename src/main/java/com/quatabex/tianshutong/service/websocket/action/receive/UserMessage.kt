package com.quatabex.tianshutong.service.websocket.action.receive

import kotlinx.serialization.Serializable

/**
 * UserMessage
 *
 * @property content 消息内容
 * @property id 消息id
 * @property recvId 接收者id
 * @property sendId 发送者id
 * @property sendTime 发送时间
 * @property status 消息状态
 * @property type 消息类型
 */
@Serializable
data class UserMessage(
    val content: String,
    val id: Long,
    val recvId: Long,
    val sendId: Long,
    val sendTime: Long,
    val status: Int,
    val type: Int,
)

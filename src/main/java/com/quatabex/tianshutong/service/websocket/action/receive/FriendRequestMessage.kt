package com.quatabex.tianshutong.service.websocket.action.receive

import kotlinx.serialization.Serializable

/**
 *  websocket 的好友请求实体类
 */
@Serializable
data class FriendRequestMessage(
    val content: String,
    val type: Int
)

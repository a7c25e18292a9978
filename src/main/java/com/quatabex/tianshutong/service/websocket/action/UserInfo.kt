package com.quatabex.tianshutong.service.websocket.action

import kotlinx.serialization.Serializable

/**
 * 用户信息:ID和终端
 */
@Serializable
data class UserInfo(
    // 用户ID
    val id: Long,
    val terminal: Int
)

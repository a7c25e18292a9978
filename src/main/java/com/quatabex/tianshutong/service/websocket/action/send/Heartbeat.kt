package com.quatabex.tianshutong.service.websocket.action.send

import kotlinx.serialization.Serializable

/**
 * 心跳包
 *
 * @property timestamp 时间戳
 */
@Serializable
data class Heartbeat(
    val timestamp: Long = System.currentTimeMillis()
)

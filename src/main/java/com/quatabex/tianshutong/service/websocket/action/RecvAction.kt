/*
 * Serializable record of a command's sender, receivers, send success flag and service name.
 */
package com.quatabex.tianshutong.service.websocket.action

import kotlinx.serialization.Serializable

@Serializable
data class RecvAction(
    val cmd: Int,
    val sender: UserInfo,
    val receivers: List<UserInfo>,
    val sendResult: Boolean,
    val serviceName: String
)

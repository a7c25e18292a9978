/*
 * Pairs a user ID with a list of integer terminal values, decoded by kotlinx.serialization.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

@Serializable
data class OnlineTerminalRes(
    val userId: Long,
    val terminals: List<Int>
)

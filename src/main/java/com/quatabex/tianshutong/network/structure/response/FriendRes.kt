/*
 * Serializable friend record in which only id is required; every other field is nullable and is
 * set to null when it is missing from the input.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

@Serializable
data class FriendRes(
    val id: Long,
    val nickName: String? = null,
    var onlineTerminalval: List<Int>? = null,
    val showNickName: String? = null,
    val remarkNickName: String? = null,
    val headImage: String? = null,
    val label: String? = null,
)

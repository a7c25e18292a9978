/*
 * Holds one group member's data as decoded from a network response, with user, nickname, avatar,
 * role, mute, quit, online and group-name fields.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each key as optional and leaves
 * a field null when the response omits it.
 */
@Serializable
data class GroupMemberRes(
    val id: Long? = null,
    val userId: Long? = null,
    val showNickName: String? = null,
    val remarkNickName: String? = null,
    val headImage: String? = null,
    val isAdmin: Boolean? = null,
    val isMuted: Boolean? = null,
    val quit: Boolean? = null,
    val online: Boolean? = null,
    val showGroupName: String? = null,
    val remarkGroupName: String? = null
)

/*
 * Describes a user as a serializable data class, holding profile, ban, blacklist, presence and
 * invitee-count fields for kotlinx.serialization to encode or decode.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

/**
 * Only id, userName and nickName lack defaults, so input missing any of them fails to decode,
 * while every other absent field becomes null.
 */
@Serializable
data class UserRes(
    val id: Long,
    val userName: String,
    val nickName: String,
    val sex: Int? = null,
    val type: Int? = null,
    val signature: String? = null,
    val headImage: String? = null,
    val headImageThumb: String? = null,
    val isBanned: Boolean? = null,
    val reason: String? = null,
    val cardUrl: String? = null,
    val isInBlacklist: Boolean? = null,
    val status: Int? = null,
    val online: Boolean? = null,
    val label: String? = null,
    val invitationCode: String? = null,
    val directInviteeCount: Int? = null,      // 直邀请人数
    val indirectInviteeCount: Int? = null,    //间邀请人数
    val totalInviteeCount: Int? = null,       // 总邀请人数
)

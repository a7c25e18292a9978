/*
 * Holds one invitee in a user's invitation tree for kotlinx serialization, nesting further
 * invitees of the same type through subInvitees and encoding createdTime with a custom ISO
 * serializer.
 */
package com.quatabex.tianshutong.network.structure.response

import com.quatabex.tianshutong.network.serializable.LocalDateTimeISOSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * subInviteeCount is its own field and is not computed from subInvitees, which may also be null.
 */
@Serializable
data class UserInvitationRes(
    val inviteeId: Long,
    val inviteeNickName: String,
    val inviteeHeadImage: String,
    val invitationCode: String,
    @Serializable(with = LocalDateTimeISOSerializer::class)
    val createdTime: LocalDateTime,
    val subInviteeCount: Int,
    val subInvitees: List<UserInvitationRes>?
)

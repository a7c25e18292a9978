/*
 * Holds a group's details as decoded from a network response with kotlinx.serialization; every
 * property is nullable and defaults to null, so a payload that leaves out any key still decodes.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

/**
 * currentUserId is the only var, so callers can set it on an instance after it is decoded, while
 * every other property stays fixed once built.
 */
@Serializable
data class GroupRes(
    val id: Long? = null,
    val name: String? = null,
    @Transient
    var currentUserId: Long? = null,
    val ownerId: Long? = null,
    val headImage: String? = null,
    val headImageThumb: String? = null,
    val notice: String? = null,
    val cronContent: String? = null,
    val cronMinute: Int? = null,
    val remarkNickName: String? = null,
    val showNickName: String? = null,
    val showGroupName: String? = null,
    val remarkGroupName: String? = null,
    val isMuted: Boolean? = null,
    val autoCheck: Boolean? = null,
    val dissolve: Boolean? = null,
    val quit: Boolean? = null,
    val isAdmin: Boolean? = null,
    val isBanned: Boolean? = null,
    val cardUrl: String? = null,
    val reason: String? = null
)

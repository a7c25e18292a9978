/*
 * Defines one serializable request body for group operations, in which every field is nullable and
 * defaults to null.
 */
package com.quatabex.tianshutong.network.structure.request

import kotlinx.serialization.Serializable

/**
 * Because each field defaults to null, a caller sets only the fields a given request needs;
 * whether the unset nulls appear in the output depends on the Json encodeDefaults setting.
 */
@Serializable
data class GroupReq(
    val name: String? = null,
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
    val quit:Boolean?=null,
    val isAdmin: Boolean? = null,
    val isBanned: Boolean? = null,
    val cardUrl:String? = null,
    val reason:String? = null
)

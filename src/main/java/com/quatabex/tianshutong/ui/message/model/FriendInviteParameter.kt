/*
 * Holds a group id and an optional name as one value.
 */
package com.quatabex.tianshutong.ui.message.model

data class FriendInviteParameter(
    val groupId:Long,
    val name:String? = null
)

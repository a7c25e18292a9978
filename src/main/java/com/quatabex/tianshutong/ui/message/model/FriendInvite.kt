package com.quatabex.tianshutong.ui.message.model

/**
 * @Description 好友邀请
 */
data class FriendInvite(
    val userId:Long,
    val name:String? = null,
    val avatar:String? = null,
    val isMember:Boolean,
    var isSelect:Boolean = false
)

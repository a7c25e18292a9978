/*
 * Holds one user's id, name, optional avatar and sign, plus two flags.
 */
package com.quatabex.tianshutong.ui.chat.model

data class UserRelation(
    val userId: Long, val name: String, val avatar: String? = null, val sign: String? = null,
    val isFriend: Boolean, val isMine: Boolean
)

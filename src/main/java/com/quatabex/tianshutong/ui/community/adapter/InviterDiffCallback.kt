/*
 * Tells the paging differ how to match and compare invitation records. Two records are the same
 * row when their inviteeId matches. They count as unchanged only when the nickname, head image,
 * invitation code, creation time and sub-invitee count also match, so a change to any of these
 * rebinds the row.
 */
package com.quatabex.tianshutong.ui.community.adapter

import androidx.recyclerview.widget.DiffUtil
import com.quatabex.tianshutong.network.structure.response.UserInvitationRes

class InviterDiffCallback : DiffUtil.ItemCallback<UserInvitationRes>() {

    override fun areItemsTheSame(
        oldItem: UserInvitationRes,
        newItem: UserInvitationRes,
    ): Boolean {
        return oldItem.inviteeId == newItem.inviteeId
    }

    override fun areContentsTheSame(
        oldItem: UserInvitationRes,
        newItem: UserInvitationRes,
    ): Boolean {
        return oldItem.inviteeId == newItem.inviteeId && oldItem.inviteeNickName == newItem.inviteeNickName &&
                oldItem.inviteeHeadImage == newItem.inviteeHeadImage && oldItem.invitationCode == newItem.invitationCode
                && oldItem.createdTime == newItem.createdTime && oldItem.subInviteeCount == newItem.subInviteeCount
    }
}

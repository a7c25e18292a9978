/*
 * Tells DiffUtil that two invites are the same row when their userId matches, and that the row is
 * rebound unless the old and new invites are equal.
 */
package com.quatabex.tianshutong.ui.message.adapter

import androidx.recyclerview.widget.DiffUtil
import com.quatabex.tianshutong.ui.message.model.FriendInvite

class FriendInviteDiffCallback : DiffUtil.ItemCallback<FriendInvite>() {
    override fun areItemsTheSame(oldItem: FriendInvite, newItem: FriendInvite): Boolean {
        return oldItem.userId == newItem.userId
    }

    override fun areContentsTheSame(oldItem: FriendInvite, newItem: FriendInvite): Boolean {
        return oldItem == newItem
    }
}

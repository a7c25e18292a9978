package com.quatabex.tianshutong.ui.chat.adapter

import androidx.recyclerview.widget.DiffUtil
import com.quatabex.tianshutong.ui.chat.model.UserRelation

/**
 * Rows match by user id; a changed friend state rebinds the row and its add button.
 */
class AddFriendDiffCallback : DiffUtil.ItemCallback<UserRelation>() {
    override fun areItemsTheSame(oldItem: UserRelation, newItem: UserRelation): Boolean = oldItem.userId == newItem.userId

    override fun areContentsTheSame(oldItem: UserRelation, newItem: UserRelation): Boolean = oldItem == newItem
}

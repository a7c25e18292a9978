package com.quatabex.tianshutong.ui.chat.adapter

import androidx.recyclerview.widget.DiffUtil
import com.quatabex.tianshutong.network.structure.response.FriendRes

/**
 * Rows match by friend id; a changed name, avatar or online state rebinds the row.
 */
class FriendDiffCallback : DiffUtil.ItemCallback<FriendRes>() {
    override fun areItemsTheSame(oldItem: FriendRes, newItem: FriendRes): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: FriendRes, newItem: FriendRes): Boolean = oldItem == newItem
}

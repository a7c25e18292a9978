/*
 * Tells the paging adapter how to compare two GroupRes values when a new list of pages arrives.
 */
package com.quatabex.tianshutong.ui.chat.adapter

import androidx.recyclerview.widget.DiffUtil
import com.quatabex.tianshutong.network.structure.response.GroupRes

/**
 * desc   : 群聊DiffCallback
 */
class GroupDiffCallback : DiffUtil.ItemCallback<GroupRes>() {
    /**
     * A group's identity is its name plus its owner id, so two groups with the same name and owner
     * count as one row.
     */
    override fun areItemsTheSame(oldItem: GroupRes, newItem: GroupRes): Boolean {
        return oldItem.name == newItem.name && oldItem.ownerId == newItem.ownerId
    }

    /**
     * This is called only for pairs already judged to be the same item, and any listed field that
     * differs makes the row rebind.
     */
    override fun areContentsTheSame(oldItem: GroupRes, newItem: GroupRes): Boolean {
        return oldItem.name == newItem.name && oldItem.ownerId == newItem.ownerId && oldItem.notice == newItem.notice && oldItem.cronContent == newItem.cronContent && oldItem.cronMinute == newItem.cronMinute
                && oldItem.remarkNickName == newItem.remarkNickName && oldItem.isMuted == newItem.isMuted && oldItem.autoCheck == newItem.autoCheck
                && oldItem.isAdmin == newItem.isAdmin && oldItem.isBanned == newItem.isBanned && oldItem.cardUrl == newItem.cardUrl
    }
}

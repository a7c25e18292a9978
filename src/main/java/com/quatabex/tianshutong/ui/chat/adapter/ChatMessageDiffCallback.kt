/*
 * Tells DiffUtil how to match ChatMessage rows across paging updates. Two rows are the same item
 * when their ids are equal. Their contents are equal only when the id and eight more fields all
 * match.
 */
package com.quatabex.tianshutong.ui.chat.adapter

import androidx.recyclerview.widget.DiffUtil
import com.quatabex.tianshutong.database.entity.ChatMessage

class ChatMessageDiffCallback : DiffUtil.ItemCallback<ChatMessage>() {
    override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
        // Equal ids mean the same conversation, so a new name or latest message under the same id
        // is treated as a content change and the row is rebound rather than moved.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
        // isPinned and pinnedTimestamp are compared even though the adapter never displays them,
        // so a pin change alone still triggers a rebind.
        return oldItem.id == newItem.id &&
            oldItem.objectId == newItem.objectId &&
            oldItem.type == newItem.type &&
            oldItem.name == newItem.name &&
            oldItem.avatar == newItem.avatar &&
            oldItem.lastDateTime == newItem.lastDateTime &&
            oldItem.latestNews == newItem.latestNews &&
            oldItem.isPinned == newItem.isPinned &&
            oldItem.pinnedTimestamp == newItem.pinnedTimestamp
    }
}

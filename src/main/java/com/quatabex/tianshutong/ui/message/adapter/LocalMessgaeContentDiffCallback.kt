/*
 * Tells the paging diff which UserMessage rows are the same message and whether they need
 * rebinding. Identity needs both id and messageId to match, while contents compare sender,
 * receiver, text, type, status and send time, so a status change alone rebinds the row.
 */
package com.quatabex.tianshutong.ui.message.adapter

import androidx.recyclerview.widget.DiffUtil
import com.quatabex.tianshutong.database.entity.UserMessage

class LocalMessgaeContentDiffCallback : DiffUtil.ItemCallback<UserMessage>() {
    override fun areItemsTheSame(oldItem: UserMessage, newItem: UserMessage): Boolean {
        return oldItem.id==newItem.id && oldItem.messageId==newItem.messageId
    }
    
    override fun areContentsTheSame(oldItem: UserMessage, newItem: UserMessage): Boolean {
        return oldItem.messageId==newItem.messageId &&
                oldItem.sendId==newItem.sendId &&
                oldItem.recvId==newItem.recvId &&
                oldItem.content==newItem.content &&
                oldItem.type==newItem.type &&
                oldItem.status==newItem.status&&
                oldItem.sendTime==newItem.sendTime
    }
}

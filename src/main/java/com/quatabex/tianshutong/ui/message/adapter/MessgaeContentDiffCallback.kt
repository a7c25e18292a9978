/*
 * Tells the paging adapter which old and new rows are the same message and whether a row needs
 * rebinding. Items match only when both have the same subtype and equal ids. Contents are compared
 * with ==, so a row is rebound whenever equality says the two items differ.
 */
package com.quatabex.tianshutong.ui.message.adapter

import androidx.recyclerview.widget.DiffUtil
import com.quatabex.tianshutong.ui.message.model.MessageContent

class MessgaeContentDiffCallback : DiffUtil.ItemCallback<MessageContent>() {
    /**
     * A Tag and a TextOwn with the same id count as different items, so a subtype change shows as
     * a removal plus an insertion rather than a rebind.
     */
    override fun areItemsTheSame(oldItem: MessageContent, newItem: MessageContent): Boolean {
        return when {
            oldItem is MessageContent.Tag && newItem is MessageContent.Tag -> oldItem.id == newItem.id
            oldItem is MessageContent.TextOwn && newItem is MessageContent.TextOwn -> oldItem.id == newItem.id
            oldItem is MessageContent.TextOther && newItem is MessageContent.TextOther -> oldItem.id == newItem.id
            oldItem is MessageContent.ImageOwn && newItem is MessageContent.ImageOwn -> oldItem.id == newItem.id
            oldItem is MessageContent.ImageOther && newItem is MessageContent.ImageOther -> oldItem.id == newItem.id
            else -> false
        }
    }

    /**
     * This is only reached for pairs already judged the same item; a false result makes the
     * adapter bind the row again with the new data.
     */
    override fun areContentsTheSame(oldItem: MessageContent, newItem: MessageContent): Boolean {
        return when {
            oldItem is MessageContent.Tag && newItem is MessageContent.Tag -> oldItem == newItem
            oldItem is MessageContent.TextOwn && newItem is MessageContent.TextOwn -> oldItem == newItem
            oldItem is MessageContent.TextOther && newItem is MessageContent.TextOther -> oldItem == newItem
            oldItem is MessageContent.ImageOwn && newItem is MessageContent.ImageOwn -> oldItem == newItem
            oldItem is MessageContent.ImageOther && newItem is MessageContent.ImageOther -> oldItem == newItem
            else -> false
        }
    }

}

/*
 * Tells the paging diff when two MemberOrAction entries are the same row. Members match by id, and
 * actions match by name and action together. A member never matches an action. Contents then use
 * each type's equals, so any differing field causes a rebind.
 */
package com.quatabex.tianshutong.ui.message.adapter

import androidx.recyclerview.widget.DiffUtil
import com.quatabex.tianshutong.ui.message.model.MemberOrAction

class MemberOrActionDiffCallback : DiffUtil.ItemCallback<MemberOrAction>() {
    override fun areItemsTheSame(oldItem: MemberOrAction, newItem: MemberOrAction): Boolean {
        return if (oldItem is MemberOrAction.Memeber && newItem is MemberOrAction.Memeber)
        {
            oldItem.id==newItem.id
        }else if(oldItem is MemberOrAction.Action && newItem is MemberOrAction.Action){
            oldItem.name==newItem.name && oldItem.action==newItem.action
        }else{
            false
        }

    }
    override fun areContentsTheSame(oldItem: MemberOrAction, newItem: MemberOrAction): Boolean {
        return if (oldItem is MemberOrAction.Memeber && newItem is MemberOrAction.Memeber)
        {
            oldItem==newItem
        }else if(oldItem is MemberOrAction.Action && newItem is MemberOrAction.Action){
            oldItem==newItem
        }else{
            false
        }
    }
}

/*
 * Tells DiffUtil how to match RelationApplyRes entries between pages: identity is decided by id
 * alone, and content by comparing each shown field and each key field.
 */
package com.quatabex.tianshutong.ui.chat.adapter

import androidx.recyclerview.widget.DiffUtil
import com.quatabex.tianshutong.network.structure.response.RelationApplyRes

class ApplyDiffCallback : DiffUtil.ItemCallback<RelationApplyRes>() {
    /**
     * Every field the apply row binds is compared, so a change in any of them rebinds that row.
     */
    override fun areContentsTheSame(oldItem: RelationApplyRes, newItem: RelationApplyRes): Boolean {
        return oldItem.id == newItem.id
                && oldItem.applyId == newItem.applyId
                && oldItem.recId == newItem.recId
                && oldItem.groupId == newItem.groupId
                && oldItem.url == newItem.url
                && oldItem.name == newItem.name
                && oldItem.remark == newItem.remark
                && oldItem.reason == newItem.reason
                && oldItem.state == newItem.state
                && oldItem.createdTime == newItem.createdTime
    }

    override fun areItemsTheSame(oldItem: RelationApplyRes, newItem: RelationApplyRes): Boolean {
        return oldItem.id == newItem.id
    }

}

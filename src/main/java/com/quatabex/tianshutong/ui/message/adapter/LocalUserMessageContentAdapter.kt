/*
 * Renders a paged conversation of stored UserMessage rows, choosing a layout per row from the
 * message type and from whether currentUserId sent it. getItemViewType yields the codes 10 to 14,
 * onCreateViewHolder turns them into layouts, and onBindViewHolder must bind the matching binding
 * class, so the branches of all three have to agree. Tag rows show only content, own text rows
 * show avatar and content, and rows from other senders also show the sender name.
 */
package com.quatabex.tianshutong.ui.message.adapter

import android.view.ViewGroup
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.database.entity.UserMessage
import com.quatabex.tianshutong.databinding.LayoutItemMessageTagBinding
import com.quatabex.tianshutong.databinding.LayoutItemMessageTextOtherBinding
import com.quatabex.tianshutong.databinding.LayoutItemMessageTextOwnBinding
import com.quatabex.tianshutong.expand.loadOrText
import com.quatabex.tianshutong.ui.base.PagingDataExtendAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable

class LocalUserMessageContentAdapter(private val disposables: CompositeDisposable,val currentUserId:Long, private val click: ((UserMessage) -> Unit)? = null) :
    PagingDataExtendAdapter<UserMessage, QuickViewHolder>(LocalMessgaeContentDiffCallback()) {
    
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        // This method and getItemViewType both use !!, so every position they are asked about must
        // already hold a loaded message.
        val item = getItem(position)!!
        
        // message type 21 is a tag, 0 is a text message
        when(item.type) {
            // Only types 21 and 0 have branches here, so a row of any other type keeps whatever
            // its inflated layout shows.
            21 -> {
                val binding = LayoutItemMessageTagBinding.bind(holder.itemView)
                binding.tag.text = item.content
            }
            
            0 -> {
                // Each branch binds the layout that getItemViewType chose for the sender.
                when(item.sendId){
                    currentUserId ->{
                        val binding = LayoutItemMessageTextOwnBinding.bind(holder.itemView)
                        binding.avatar.loadOrText(item.sendAvatar,item.sendName,20,50)
                        binding.content.text=item.content
                    }
                    else ->{
                        val binding = LayoutItemMessageTextOtherBinding.bind(holder.itemView)
                        binding.avatar.loadOrText(item.sendAvatar,item.sendName,20,50)
                        binding.content.text=item.content
                        binding.name.text=item.sendName
                    }
                }
            }
            
            
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder {
        return when (viewType) {
            10 -> QuickViewHolder(R.layout.layout_item_message_tag, parent)
            11 -> QuickViewHolder(R.layout.layout_item_message_text_own, parent)
            12 -> QuickViewHolder(R.layout.layout_item_message_text_other, parent)
            13 -> QuickViewHolder(R.layout.layout_item_message_image_own, parent)
            14 -> QuickViewHolder(R.layout.layout_item_message_image_other, parent)
            else -> QuickViewHolder(R.layout.layout_item_message_tag, parent)
        }
    }
    
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)!!
        // maps message type (21 tag, 0 text, 1 image) and sender to the view types used in onCreateViewHolder
        return if (item.type == 21)
            10
        else if(item.type == 0)
            // For example, a text sent by currentUserId gets 11 (own) and one from anyone else 12.
            if(item.sendId==currentUserId)
                11
            else 12
        else if(item.type == 1)
            // Type 1 is split by sender the same way as text, giving 13 for the user's own images
            // and 14 for everyone else's.
            if(item.sendId==currentUserId)
                13
            else 14
        else -1
    }
    
}

/*
 * Shows a paged list that mixes group members and action entries in one row layout. Members show a
 * loaded avatar with a first-letter fallback and are not clickable. Actions show a resource icon
 * and pass taps to the optional click callback through a subscription held in the caller's
 * disposables. A null item, such as paging gives for a position that is not loaded, clears the
 * icon, the name and the listener so the recycled row shows nothing stale.
 */
package com.quatabex.tianshutong.ui.message.adapter

import android.view.ViewGroup
import coil.load
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.LayoutItemMemberOrActionBinding
import com.quatabex.tianshutong.expand.cache
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.createDrawable
import com.quatabex.tianshutong.ui.base.ItemViewType
import com.quatabex.tianshutong.ui.base.PagingDataExtendAdapter
import com.quatabex.tianshutong.ui.message.model.MemberOrAction
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import resource.dp_px

class MemberOrActionAdapter(private val disposables: CompositeDisposable,private val click: ((MemberOrAction.Action) -> Unit)? = null) : PagingDataExtendAdapter<MemberOrAction, QuickViewHolder>(MemberOrActionDiffCallback()) {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        val binding = LayoutItemMemberOrActionBinding.bind(holder.itemView)
        when(val item = getItem(position)){
            is MemberOrAction.Memeber ->{
                binding.icon.load(item.avatar) {
                    cache(item.avatar)
                    // If the avatar fails to load, the first character of the name is drawn
                    // instead, so a name "Wang" shows "W".
                    error(item.name.take(1).createDrawable(20, width = 23.dp_px().toInt(), height = 23.dp_px().toInt()))
                }
                binding.name.text=item.name
                // This is cleared so a row recycled from an Action does not keep firing that
                // action's callback.
                binding.item.setOnClickListener(null)
            }
            is MemberOrAction.Action ->{
                binding.icon.setImageResource(item.icon)
                binding.name.text=item.name
                binding.item.clicks(disposables = disposables) {
                    click?.invoke(item)
                }
            }
            null -> {
                binding.icon.setImageDrawable(null)
                binding.name.text=null
                binding.item.setOnClickListener(null)
            }
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_member_or_action, parent)
    }
    
    override fun getItemViewType(position: Int): Int {
        return ItemViewType.Data.type
    }
}

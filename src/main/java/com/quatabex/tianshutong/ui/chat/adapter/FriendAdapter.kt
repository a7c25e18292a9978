/*
 * Binds paged FriendRes entries into a friend row with an avatar, a nickname and an online
 * indicator. Tapping the row passes the bound item to the optional callback. FriendDiffCallback
 * controls which rows are rebound.
 */
package com.quatabex.tianshutong.ui.chat.adapter

import android.view.ViewGroup
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.LayoutItemFriendBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.loadOrText
import com.quatabex.tianshutong.expand.setInvisible
import com.quatabex.tianshutong.expand.setVisible
import com.quatabex.tianshutong.network.structure.response.FriendRes
import com.quatabex.tianshutong.ui.base.ItemViewType
import com.quatabex.tianshutong.ui.base.PagingDataExtendAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable

class FriendAdapter(
    private val disposables: CompositeDisposable,
    private val click: ((FriendRes?) -> Unit)? = null,
) :
    PagingDataExtendAdapter<FriendRes, QuickViewHolder>(FriendDiffCallback()) {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        val binding = LayoutItemFriendBinding.bind(holder.itemView)
        val item = getItem(position)
        // A null nickname is replaced with an empty string for the avatar fallback text, but the
        // name view below receives the raw nullable value.
        binding.avatar.loadOrText(item?.headImage, item?.nickName ?: "", 20, 50)
        binding.name.text = item?.nickName
        // Unlike the other adapters, the callback takes a nullable FriendRes and receives the item
        // exactly as getItem returned it, without a non-null assertion.
        binding.item.clicks(disposables = disposables) { click?.invoke(item) }
        // The indicator shows for any non-empty onlineTerminalval and is hidden for null or empty.
        // Both branches are set so that a recycled row does not keep a previous friend's state.
        if (item?.onlineTerminalval.isNullOrEmpty()) {
            binding.state.setInvisible()
        } else {
            binding.state.setVisible()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(R.layout.layout_item_friend, parent)

    override fun getItemViewType(position: Int): Int = ItemViewType.Data.type
}

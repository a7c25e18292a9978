/*
 * Binds each paged invitation record into a layout_item_inviter row, showing the invitee nickname,
 * sub-invitee count and formatted creation time, and passes row taps to an optional callback.
 * Matching and change detection come from the InviterDiffCallback given to the paging base
 * adapter. Click subscriptions go into the caller's CompositeDisposable, so the owner controls
 * when they end.
 */
package com.quatabex.tianshutong.ui.community.adapter

import android.view.ViewGroup
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.LayoutItemInviterBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.network.structure.response.UserInvitationRes
import com.quatabex.tianshutong.time.formatAuto
import com.quatabex.tianshutong.ui.base.ItemViewType
import com.quatabex.tianshutong.ui.base.PagingDataExtendAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable

class InviterAdapter(
    private val disposables: CompositeDisposable,
    private val click: ((inviter: UserInvitationRes?) -> Unit)? = null
) : PagingDataExtendAdapter<UserInvitationRes, QuickViewHolder>(InviterDiffCallback()) {


    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        LayoutItemInviterBinding.bind(holder.itemView).run {
            // The item is nullable, so every field read is null-safe and the click callback can
            // receive null.
            val inviter = getItem(position)
            invitationUserName.text = inviter?.inviteeNickName
            invitationUserSize.text = inviter?.subInviteeCount.toString()
            registrationTime.text = inviter?.createdTime?.formatAuto()
            item.clicks(disposables = disposables) {
                click?.invoke(inviter)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_inviter, parent)
    }

    /**
     * Every row reports the single data view type.
     */
    override fun getItemViewType(position: Int): Int = ItemViewType.Data.type
}

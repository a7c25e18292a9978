/*
 * Binds paged RelationApplyRes friend requests. Each row shows the avatar through loadOrText with
 * the name as the text fallback, then the name, state, remark, an optional rejection reason and
 * the time. Clicks on the row and on the agree and refuse buttons are wrapped as ApplyOperate
 * Delete, Agree or Refuse and passed to the callback, with the subscriptions held in the shared
 * CompositeDisposable.
 */
package com.quatabex.tianshutong.ui.chat.adapter

import android.view.ViewGroup
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.LayoutItemFriendsApplyBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.loadOrText
import com.quatabex.tianshutong.expand.setGone
import com.quatabex.tianshutong.expand.setVisible
import com.quatabex.tianshutong.expand.ternary
import com.quatabex.tianshutong.network.structure.response.RelationApplyRes
import com.quatabex.tianshutong.time.formatAuto
import com.quatabex.tianshutong.ui.base.ItemViewType
import com.quatabex.tianshutong.ui.base.PagingDataExtendAdapter
import com.quatabex.tianshutong.ui.chat.model.ApplyOperate
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import resource.R_color

class ApplyAdapter(
    private val disposables: CompositeDisposable,
    private val click: ((ApplyOperate) -> Unit)? = null
) : PagingDataExtendAdapter<RelationApplyRes, QuickViewHolder>(ApplyDiffCallback()) {


    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        val binding = LayoutItemFriendsApplyBinding.bind((holder.itemView))
        val item = getItem(position)
        binding.avatar.loadOrText(item?.url, item?.name ?: "", 20, 50)
        binding.name.text = item?.name ?: ""
        binding.state.text = item?.stateToStr()
        // A state of 1 selects the green colour and drawable, while 0, 2 or a null item all select
        // red.
        binding.state.setTextColor((item?.state == 1).ternary (R_color(R.color.view_apply_state_green),R_color(R.color.view_apply_state_red)))
        binding.state.setBackgroundResource((item?.state == 1).ternary (R.drawable.shape_bg_apply_state_green,R.drawable.shape_bg_apply_state_red))

        binding.reason.text = item?.remark

        // isNullOrBlank treats null, empty and whitespace-only reasons alike, and any of them
        // hides both the title and the text.
        if(item?.reason.isNullOrBlank()){
            binding.reasonRejectionTitle.setGone()
            binding.reasonRejection.setGone()
        }else{
            binding.reasonRejectionTitle.setVisible()
            binding.reasonRejection.setVisible()
            binding.reasonRejection.text = item?.reason
        }

        binding.time.text = item?.createdTime?.formatAuto()

        // The buttons show only for a pending state of 0 whose applyId differs from currentUserId.
        // For example, state 0 with applyId 5 and currentUserId 7 shows them, but applyId 7 hides
        // them.
        if (item?.state == 0 && item?.applyId != item?.currentUserId) {
            binding.btnLayout.setVisible()
        } else {
            binding.btnLayout.setGone()
        }

        // A tap on the whole row is reported as a Delete operation.
        binding.item.clicks(disposables = disposables) {
            click?.invoke(ApplyOperate.Delete(item!!))
        }

        binding.agreeBtn.clicks(disposables = disposables) {
            click?.invoke(ApplyOperate.Agree(item!!))
        }

        binding.refuseBtn.clicks(disposables = disposables) {
            click?.invoke(ApplyOperate.Refuse(item!!))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_friends_apply, parent)
    }

    override fun getItemViewType(position: Int): Int {
        return ItemViewType.Data.type
    }


}

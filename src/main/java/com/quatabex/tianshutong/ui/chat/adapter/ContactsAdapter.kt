/*
 * Binds paged RelationApplyRes application records into a list row. The row shows an avatar, name,
 * state badge, remark, optional rejection reason and time. The badge is green when the state is 1
 * and red otherwise, and the agree and refuse buttons appear only when the state is 0. Three click
 * targets each wrap the same item in a different ApplyOperate variant for the optional callback:
 * the whole row sends Delete, the agree button sends Agree and the refuse button sends Refuse.
 * ApplyDiffCallback drives which rows are rebound.
 */
package com.quatabex.tianshutong.ui.chat.adapter

import android.view.ViewGroup
import coil.load
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.LayoutItemFriendsApplyBinding
import com.quatabex.tianshutong.expand.cache
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.createDrawable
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
import resource.dp_px

class ContactsAdapter(
    private val disposables: CompositeDisposable,
    private val click: ((ApplyOperate) -> Unit)? = null,
) :
    PagingDataExtendAdapter<RelationApplyRes, QuickViewHolder>(ApplyDiffCallback()) {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        val binding = LayoutItemFriendsApplyBinding.bind(holder.itemView)
        val item = getItem(position)
        // The url is passed through as is, possibly null, and the error drawable uses the first
        // character of the name at 50dp square.
        binding.avatar.load(item?.url) {
            cache(item?.url)
            error(
                item?.name.orEmpty().take(1)
                    .createDrawable(20, width = dp_px(50).toInt(), height = dp_px(50).toInt())
            )
        }
        binding.name.text = item?.name.orEmpty()
        binding.state.text = item?.stateToStr()
        // Only state 1 picks green. Every other value, including 0 and a null item, gets the red
        // colour and red background, so state 2 would also be red.
        binding.state.setTextColor(
            (item?.state == 1).ternary(
                R_color(R.color.view_apply_state_green),
                R_color(R.color.view_apply_state_red)
            )
        )
        binding.state.setBackgroundResource(
            (item?.state == 1).ternary(
                R.drawable.shape_bg_apply_state_green,
                R.drawable.shape_bg_apply_state_red
            )
        )
        // The reason view shows the record's remark, while the record's reason field goes to the
        // rejection section below.
        binding.reason.text = item?.remark

        // A null, empty or whitespace-only reason hides both the title and the text. Both branches
        // set visibility because recycled rows must not keep a previous record's rejection
        // section.
        if (item?.reason.isNullOrBlank()) {
            binding.reasonRejectionTitle.setGone()
            binding.reasonRejection.setGone()
        } else {
            binding.reasonRejectionTitle.setVisible()
            binding.reasonRejection.setVisible()
            binding.reasonRejection.text = item?.reason
        }

        binding.time.text = item?.createdTime?.formatAuto()
        // The buttons show only for state 0. State 1, any other state and a null state hide them.
        if (item?.state == 0) {
            binding.btnLayout.setVisible()
        } else {
            binding.btnLayout.setGone()
        }
        // All three handlers share the adapter's disposables and dereference the captured item,
        // passing it inside the matching ApplyOperate variant.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(R.layout.layout_item_friends_apply, parent)

    override fun getItemViewType(position: Int): Int = ItemViewType.Data.type
}

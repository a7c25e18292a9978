/*
 * Binds paged UserRelation rows for adding friends. Each row loads its avatar through Coil, shows
 * the name and sign, and sets up the add button according to the relation. Only rows that are
 * neither friends nor the user's own pass clicks to the click callback, and the subscription is
 * kept in the given CompositeDisposable.
 */
package com.quatabex.tianshutong.ui.chat.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import coil.Coil
import coil.request.ImageRequest
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.LayoutItemAddFriendBinding
import com.quatabex.tianshutong.expand.cache
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.createDrawable
import com.quatabex.tianshutong.ui.base.ItemViewType
import com.quatabex.tianshutong.ui.base.PagingDataExtendAdapter
import com.quatabex.tianshutong.ui.chat.model.UserRelation
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import resource.R_string
import resource.dp_px

class AddFriendAdapter(
    private val disposables: CompositeDisposable,
    private val click: ((UserRelation) -> Unit)? = null
) : PagingDataExtendAdapter<UserRelation, QuickViewHolder>(AddFriendDiffCallback()) {


    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        val binding = LayoutItemAddFriendBinding.bind((holder.itemView))
        // getItem can return null, which is why every field below is read through a safe call.
        val item = getItem(position)
        val loader = Coil.imageLoader(binding.avatar.context)
        // The request targets the avatar view directly and is queued on the app-wide Coil loader
        // instead of being run here.
        val builder = ImageRequest.Builder(binding.avatar.context).data(item?.avatar).target(binding.avatar)
        builder.cache(item?.avatar)
        // Fallback avatar drawn from the first letter of the name
        builder.error(
            (item?.name ?: "").take(1)
                .createDrawable(20, width = dp_px(50).toInt(), height = dp_px(50).toInt())
        )
        loader.enqueue(builder.build())

        binding.name.text = item?.name
        binding.sign.text = item?.sign

        // Each branch value is compared to true, so a null item or a null flag matches neither
        // case and falls to the add branch. isFriend is tested first, so a row that is both a
        // friend and the user's own shows as added.
        when (true) {
            item?.isFriend -> {
                binding.addBtn.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#828282"))
                binding.addBtn.text = R_string(R.string.view_add_completed)
                // Clearing the listener matters because view holders are recycled and may still
                // carry the add click from an earlier row.
                binding.addBtn.setOnClickListener(null)
            }

            item?.isMine -> {
                binding.addBtn.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#828282"))
                binding.addBtn.text = R_string(R.string.view_friends_by_mine)
                binding.addBtn.setOnClickListener(null)
            }

            else -> {
                binding.addBtn.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#000DB6"))
                binding.addBtn.text = R_string(R.string.view_add_friend)
                binding.addBtn.clicks(disposables = disposables) {
                    click?.invoke(item!!)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_add_friend, parent)
    }

    /**
     * Every position reports the data view type, so only one holder layout is ever created.
     */
    override fun getItemViewType(position: Int): Int {
        return ItemViewType.Data.type
    }

}

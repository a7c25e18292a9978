/*
 * Shows a paged list of group chats, one row per GroupRes, with GroupDiffCallback deciding which
 * rows changed between pages. Each bound row gets a letter avatar and the group's display name.
 * Tapping the row passes that row's item, which may be null, to the optional click callback.
 */
package com.quatabex.tianshutong.ui.chat.adapter

import android.view.ViewGroup
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.LayoutItemGroupBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.createDrawable
import com.quatabex.tianshutong.network.structure.response.GroupRes
import com.quatabex.tianshutong.ui.base.ItemViewType
import com.quatabex.tianshutong.ui.base.PagingDataExtendAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import resource.dp_px

/**
 * desc   : 群聊列表
 */
class GroupAdapter(
    private val disposables: CompositeDisposable,
    private val click: ((GroupRes?) -> Unit)? = null
) : PagingDataExtendAdapter<GroupRes, QuickViewHolder>(GroupDiffCallback()) {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        // Every row is inflated from the same layout in onCreateViewHolder, so binding the
        // existing item view is enough here.
        val viewBinding = LayoutItemGroupBinding.bind(holder.itemView)
        val item = getItem(position)
        // The avatar uses the first character of showGroupName, and a null item or name gives an
        // empty string.
        viewBinding.avatar.setImageDrawable(
            (item?.showGroupName ?: "").take(1).createDrawable(
                size = 20,
                width = 50.dp_px.toInt(),
                height = 50.dp_px.toInt()
            )
        )
        viewBinding.name.text = item?.showGroupName ?: ""
        viewBinding.name.requestLayout()
        viewBinding.item.clicks(disposables = disposables) {
            click?.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_group, parent)
    }

    override fun getItemViewType(position: Int): Int {
        return ItemViewType.Data.type
    }
}

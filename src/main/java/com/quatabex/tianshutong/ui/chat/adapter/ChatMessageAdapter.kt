/*
 * Binds each paged ChatMessage row into the message list layout, picking the avatar and the
 * coloured tag badge from the row's numeric type code. Every row uses one layout and reports the
 * same view type, so onCreateViewHolder only inflates and all per-row work happens in
 * onBindViewHolder. ChatMessageDiffCallback decides which rows get rebound when new paging data
 * arrives. The shared CompositeDisposable is handed to the click setup on every bind, and the
 * optional click callback receives the bound ChatMessage.
 */
package com.quatabex.tianshutong.ui.chat.adapter

import android.view.ViewGroup
import coil.load
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.database.entity.ChatMessage
import com.quatabex.tianshutong.databinding.LayoutItemMessageBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.cache
import com.quatabex.tianshutong.expand.createDrawable
import com.quatabex.tianshutong.expand.loadOrText
import com.quatabex.tianshutong.expand.setInvisible
import com.quatabex.tianshutong.expand.setVisible
import com.quatabex.tianshutong.time.formatAuto
import com.quatabex.tianshutong.ui.base.ItemViewType
import com.quatabex.tianshutong.ui.base.PagingDataExtendAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import resource.R_string
import resource.dp_px

class ChatMessageAdapter(
    private val disposables: CompositeDisposable,
    private val click: ((ChatMessage) -> Unit)? = null,
) :
    PagingDataExtendAdapter<ChatMessage, QuickViewHolder>(ChatMessageDiffCallback()) {
    /**
     * The binding is recreated from the holder's existing view on each bind, so every visible
     * field and the tag's visibility are set again here; a recycled row would otherwise keep the
     * previous message's values.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        val binding = LayoutItemMessageBinding.bind(holder.itemView)
        val item = getItem(position)
        with(binding) {
            // A null item gives a null type and falls through to the else branch, as does any type
            // other than 0, 1 or 2.
            when (item?.type) {
                // group
                0 -> {
                    // A null avatar becomes an empty string, and the error drawable is built from
                    // the first character of the name at 50dp square. For example, a group named
                    // "Team" with no avatar shows a "T" drawable.
                    avatar.load(item?.avatar ?: "") {
                        cache(item?.avatar ?: "")
                        error(
                            item?.name.orEmpty().take(1)
                                .createDrawable(20, width = dp_px(50).toInt(), height = dp_px(50).toInt())
                        )
                    }
                    type.text = R_string(R.string.view_group_tag)
                    type.setBackgroundResource(R.drawable.shape_bg_message_type_blue)
                    type.setVisible()
                }

                // official
                1 -> {
                    // Official and friend-apply rows ignore the message's avatar and always show a
                    // fixed local icon.
                    avatar.load(R.drawable.ic_trumpet)
                    type.text = R_string(R.string.view_official)
                    type.setBackgroundResource(R.drawable.shape_bg_message_type_red)
                    type.setVisible()
                }

                // friend apply
                2 -> {
                    avatar.load(R.drawable.ic_friends_apply)
                    type.text = R_string(R.string.view_apply)
                    type.setBackgroundResource(R.drawable.shape_bg_message_type_red)
                    type.setVisible()
                }

                else -> {
                    // Ordinary chats hide the tag badge. The avatar comes from loadOrText with the
                    // name, 20 and 50, the same numbers used for the group fallback.
                    avatar.loadOrText(item?.avatar, item?.name, 20, 50)
                    type.setInvisible()
                }
            }
            name.text = item?.name
            endMessage.text = item?.latestNews
            // If lastDateTime is null, the time view's text is set to null.
            time.text = item?.lastDateTime?.formatAuto()
            binding.item.clicks(disposables = disposables) { click?.invoke(item!!) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(R.layout.layout_item_message, parent)

    override fun getItemViewType(position: Int): Int = ItemViewType.Data.type
}

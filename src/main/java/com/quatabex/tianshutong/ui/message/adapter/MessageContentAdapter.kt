/*
 * Shows paged chat messages as list rows, choosing one of five row layouts by the item's
 * MessageContent subtype. getItemViewType maps each subtype to a code from 10 to 14.
 * onCreateViewHolder inflates the layout for that code. onBindViewHolder attaches the matching
 * generated binding to the holder's view and fills in text and avatar. The layout inflated for a
 * code and the binding class used for the same subtype must stay paired.
 */
package com.quatabex.tianshutong.ui.message.adapter

import android.view.ViewGroup
import coil.Coil
import coil.request.ImageRequest
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.LayoutItemMessageTagBinding
import com.quatabex.tianshutong.databinding.LayoutItemMessageTextOtherBinding
import com.quatabex.tianshutong.databinding.LayoutItemMessageTextOwnBinding
import com.quatabex.tianshutong.expand.cache
import com.quatabex.tianshutong.expand.createDrawable
import com.quatabex.tianshutong.ui.base.PagingDataExtendAdapter
import com.quatabex.tianshutong.ui.chat.model.ApplyOperate
import com.quatabex.tianshutong.ui.message.model.MessageContent
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import resource.dp_px

class MessageContentAdapter(
    private val disposables: CompositeDisposable,
    private val click: ((operate: ApplyOperate) -> Unit)? = null
) : PagingDataExtendAdapter<MessageContent, QuickViewHolder>(MessgaeContentDiffCallback()) {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        // Items are tested with is-checks in turn, so an item that matches no branch, null
        // included, keeps the views as inflated with no data set.
        val item = getItem(position)
        if (item is MessageContent.Tag) {
            // bind only attaches to the view inflated for code 10, so this must stay the tag
            // layout; a layout without the expected views makes bind throw.
            val binding = LayoutItemMessageTagBinding.bind(holder.itemView)
            binding.tag.text = item.text
            binding.tag.requestLayout()
        } else if (item is MessageContent.TextOwn) {
            val binding = LayoutItemMessageTextOwnBinding.bind(holder.itemView)
            binding.avatar.apply {
                // The avatar loads asynchronously, and target(this) puts the result into this view
                // when the request finishes.
                Coil.imageLoader(context)
                    .enqueue(ImageRequest.Builder(context).data(item.avatar).target(this)
                        .apply {
                            cache(item.avatar)
                            // When loading fails, the avatar shows a drawable made from the first
                            // character of the name, so "Lin" gives "L" and a null name gives an
                            // empty string, sized 50dp by 50dp in pixels.
                            error(
                                item.name.orEmpty().take(1).createDrawable(
                                    size = 20,
                                    width = 50.dp_px.toInt(),
                                    height = 50.dp_px.toInt()
                                )
                            )
                        }.build())
            }
            binding.content.text = item.content
            binding.content.requestLayout()
        } else if (item is MessageContent.TextOther) {
            val binding = LayoutItemMessageTextOtherBinding.bind(holder.itemView)
            // Same avatar loading and fallback as the own-message branch, applied to the
            // other-party layout.
            binding.avatar.apply {
                Coil.imageLoader(context)
                    .enqueue(ImageRequest.Builder(context).data(item.avatar).target(this)
                        .apply {
                            cache(item.avatar)
                            error(
                                item.name.orEmpty().take(1).createDrawable(
                                    size = 20,
                                    width = 50.dp_px.toInt(),
                                    height = 50.dp_px.toInt()
                                )
                            )
                        }.build())
            }
            binding.content.text = item.content
            binding.content.requestLayout()
            // Only the other-party layout has a name field, so only this branch sets it.
            binding.name.text = item.name
            binding.name.requestLayout()
        } else if (item is MessageContent.ImageOwn) {
            // Image items are not bound
        } else if (item is MessageContent.ImageOther) {
            // Image items are not bound
        }
    }

    /**
     * The codes come from getItemViewType. Any other code, including the -1 given to unknown
     * items, falls back to the tag layout.
     */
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
        // These codes must match the ones in onCreateViewHolder; -1 covers anything else, such as
        // a null item.
        return when (getItem(position)) {
            is MessageContent.Tag -> 10
            is MessageContent.TextOwn -> 11
            is MessageContent.TextOther -> 12
            is MessageContent.ImageOwn -> 13
            is MessageContent.ImageOther -> 14
            else -> -1
        }
    }

}

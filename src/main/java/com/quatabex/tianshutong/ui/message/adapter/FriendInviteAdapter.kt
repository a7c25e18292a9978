/*
 * Shows a paged list of friend invitations, each row with an avatar, a name and either a joined
 * marker for existing members or a tappable selection toggle. Selection is kept in each
 * FriendInvite's own isSelect flag, so a tap flips the flag, repaints the row and passes the item
 * to the optional click callback. Click subscriptions go into the caller's CompositeDisposable.
 */
package com.quatabex.tianshutong.ui.message.adapter

import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import coil.load
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.LayoutItemInviteFriendBinding
import com.quatabex.tianshutong.expand.cache
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.createDrawable
import com.quatabex.tianshutong.expand.setInvisible
import com.quatabex.tianshutong.expand.setVisible
import com.quatabex.tianshutong.ui.base.ItemViewType
import com.quatabex.tianshutong.ui.base.PagingDataExtendAdapter
import com.quatabex.tianshutong.ui.message.model.FriendInvite
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import resource.dp_px
import java.util.concurrent.TimeUnit

class FriendInviteAdapter(private val disposables: CompositeDisposable, private val click: ((FriendInvite) -> Unit)? = null) :
    PagingDataExtendAdapter<FriendInvite, QuickViewHolder>(FriendInviteDiffCallback()) {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
        val binding = LayoutItemInviteFriendBinding.bind(holder.itemView)
        val item = getItem(position)
        // If the avatar fails to load, the first character of the name is drawn instead, so a name
        // "Li" shows "L" and a null name gives empty text.
        binding.avatar.load(item?.avatar) {
            cache(item?.avatar)
            error(item?.name.orEmpty().take(1).createDrawable(20, width = 50.dp_px().toInt(), height = 50.dp_px().toInt()))
        }
        binding.name.text=item?.name
        if (item?.isMember == true){
            binding.joined.setVisible()
            // The listener is cleared because rows are recycled, and a view last bound to a
            // non-member would otherwise keep toggling this member.
            binding.item.setOnClickListener(null)
        }else{
            binding.joined.setInvisible()
            // The flag and the background change before click runs, so the callback sees the new
            // selection state.
            binding.item.clicks(100, TimeUnit.MILLISECONDS, disposables) {
                if (item!!.isSelect){
                    item.isSelect=false
                    binding.item.setBackgroundColor( "#ffffff".toColorInt())
                }else{
                    item.isSelect=true
                    binding.item.setBackgroundColor( "#D7EEFF".toColorInt())
                }
                click?.invoke(item)
            }
        }
        // This runs for every row, members included, so a recycled view never keeps the background
        // of the item it showed before.
        if (item!!.isSelect){
            binding.item.setBackgroundColor( "#D7EEFF".toColorInt())
        }else{
            binding.item.setBackgroundColor( "#ffffff".toColorInt())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_invite_friend, parent)
    }

    override fun getItemViewType(position: Int): Int {
        return ItemViewType.Data.type
    }
}

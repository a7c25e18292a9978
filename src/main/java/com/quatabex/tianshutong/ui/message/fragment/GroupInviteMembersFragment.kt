/*
 * Shows the user's friends so they can pick some and invite them to a group, whose id comes from
 * the fragment arguments. Each time the fragment starts, the shared view model reloads the friend
 * list, and a keyboard search reloads it filtered by the typed name. Paged results flow back
 * through queryFriendInvite into the adapter. Each checkbox toggle updates friendInviteId and the
 * count on the button. Pressing the button sends the collected ids and closes the screen.
 */
package com.quatabex.tianshutong.ui.message.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.FragmentGroupInviteMembersBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.base.FooterAdapter
import com.quatabex.tianshutong.ui.base.HeaderAdapter
import com.quatabex.tianshutong.ui.chat.fragment.contacts.ContactsEditorActionListener
import com.quatabex.tianshutong.ui.message.MessageViewModel
import com.quatabex.tianshutong.ui.message.MessageViewModelFactory
import com.quatabex.tianshutong.ui.message.adapter.FriendInviteAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import resource.R_string

class GroupInviteMembersFragment : BaseFragment<FragmentGroupInviteMembersBinding>() {
    /**
     * The view model is scoped to the host activity, so it outlives this fragment.
     */
    private val messageViewModel by activityViewModels<MessageViewModel> { MessageViewModelFactory() }

    companion object {
        /**
         * Later reads use arguments?.getLong(...)!!, so an instance made without these arguments
         * throws when it loads, searches or invites.
         */
        fun newInstance(groupId: Long): GroupInviteMembersFragment {
            return GroupInviteMembersFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_GROUP_ID, groupId)
                }
            }
        }

        private const val ARG_GROUP_ID = "group_id"

        @JvmStatic
        fun onSearchEditorAction(fragment: GroupInviteMembersFragment, textView: TextView?, actionId: Int, event: KeyEvent?) = with(fragment) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                messageViewModel.friendList(
                    arguments?.getLong(ARG_GROUP_ID)!!, binding.inputFriendsName.text.toString()
                )
                true
            } else {
                false
            }
        }
    }

    lateinit var friendInviteAdapter: FriendInviteAdapter
    private var layoutManager: GridLayoutManager? = null

    private val friendInviteId = mutableListOf<Long>()

    /**
     * The list is cleared here, not when the view is destroyed, so selections survive a view being
     * recreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        friendInviteId.clear()
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so returning to the screen replaces any search results with
        // the unfiltered list.
        messageViewModel.friendList(arguments?.getLong(ARG_GROUP_ID)!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()
        // For example, selecting two friends and then deselecting one leaves a size of 1, and the
        // button shows a count of 1.
        friendInviteAdapter = FriendInviteAdapter(compositeDisposable) {
            if (it.isSelect) {
                friendInviteId.add(it.userId)
            } else {
                friendInviteId.remove(it.userId)
            }
            binding.inviteBtn.text = R_string(R.string.view_invite_size, friendInviteId.size)
        }.also {
            binding.friendsList.adapter = it.withLoadStateHeaderAndFooter(
                HeaderAdapter { friendInviteAdapter.retry() },
                FooterAdapter(it) { friendInviteAdapter.retry() })
        }
        // A span count of 1 lays the grid out as a single column.
        layoutManager = GridLayoutManager(requireContext(), 1)
        binding.friendsList.layoutManager = layoutManager
        binding.inviteBtn.text = R_string(R.string.view_invite_size, 0)
        binding.inviteBtn.clicks(disposables = compositeDisposable) {
            // With nothing selected, a click does nothing.
            if (friendInviteId.isNotEmpty()) {
                messageViewModel.inviteToGroup(arguments?.getLong(ARG_GROUP_ID)!!, friendInviteId)
                requireActivity().onBackPressed()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submit when newer paging data arrives. The view
            // lifecycle scope stops collection when the view is destroyed.
            messageViewModel.queryFriendInvite.collectLatest {
                friendInviteAdapter.submitData(it)
            }
        }
        // Search on the IME search action or a hardware Enter key press
        binding.inputFriendsName.setOnEditorActionListener(ContactsEditorActionListener(this, 2))
    }
}

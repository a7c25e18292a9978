/*
 * Shows a paged, searchable friend list with a friend count. Text typed in the search box goes to
 * the contacts view model, whose paging flow feeds the friend adapter. The activity-scoped chat
 * view model handles navigation to adding friends or to a friend's messages. onStart and onResume
 * re-issue the queries, so the list and count are requested again each time the screen returns.
 * friendAdapter is set only in onViewCreated, so any code that reads it depends on that having
 * run.
 */
package com.quatabex.tianshutong.ui.chat.fragment.contacts

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.quatabex.tianshutong.databinding.FragmentContactsBinding
import com.quatabex.tianshutong.expand.animatorFloat
import com.quatabex.tianshutong.expand.onEnd
import com.quatabex.tianshutong.expand.onStart
import com.quatabex.tianshutong.expand.topMargin
import com.quatabex.tianshutong.expand.ternary
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.textChanges
import com.quatabex.tianshutong.expand.isVisible
import com.quatabex.tianshutong.expand.setInvisible
import com.quatabex.tianshutong.expand.setVisible
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.base.BaseStateObserver
import com.quatabex.tianshutong.ui.base.FooterAdapter
import com.quatabex.tianshutong.ui.base.HeaderAdapter
import com.quatabex.tianshutong.ui.chat.ChatViewModel
import com.quatabex.tianshutong.ui.chat.ChatViewModelFactory
import com.quatabex.tianshutong.ui.chat.adapter.FriendAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import resource.dp_px

class ContactsFragment : BaseFragment<FragmentContactsBinding>() {

    lateinit var friendAdapter: FriendAdapter
    private var layoutManager: GridLayoutManager? = null

    private val chatViewModel by activityViewModels<ChatViewModel> { ChatViewModelFactory() }

    private val contactsViewModel by viewModels<ContactsViewModel> { ContactsViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        friendAdapter.refresh()
        // onStart also calls queryAllFriend, so the count is requested twice when the fragment
        // starts and resumes in one pass.
        contactsViewModel.queryAllFriend()
    }

    override fun onStart() {
        super.onStart()
        contactsViewModel.queryFriend("")
        contactsViewModel.queryAllFriend()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()
        // Both animators are built; the search bar's visibility picks which one runs
        binding.find.clicks(disposables = compositeDisposable) {
            // When the bar is visible, its top margin animates from 1dp to -51dp and the bar is
            // hidden at the end. Otherwise it is shown first and slides from -51dp back to 1dp.
            binding.searchLayout.isVisible().ternary(
                binding.searchLayout.animatorFloat(1.dp_px(), (-51).dp_px())
                    .onEnd { _, view -> view.setInvisible() },
                binding.searchLayout.animatorFloat((-51).dp_px(), 1.dp_px())
                    .onStart { _, view -> view.setVisible() }
            ).topMargin().start()
        }
        binding.addFriends.clicks(disposables = compositeDisposable) {
            chatViewModel.toAddFriends()
        }
        // The click passes friend?.id, so a null friend reaches toUserMessage as a null id.
        val adapter = FriendAdapter(compositeDisposable ,{ friend ->
            chatViewModel.toUserMessage(friend?.id)
        })
        // Both retry lambdas read friendAdapter, which is assigned just below. They run only on
        // later retries, after that assignment.
        binding.contactList.adapter = adapter.withLoadStateHeaderAndFooter(
            HeaderAdapter { friendAdapter.retry() },
            FooterAdapter(adapter) { friendAdapter.retry() }
        )
        friendAdapter = adapter
        val manager = GridLayoutManager(requireContext(), 1)
        binding.contactList.layoutManager = manager
        layoutManager = manager
        binding.inputSearch.textChanges(
            100,
            disposables = compositeDisposable
        ) {
            contactsViewModel.queryFriend(it.toString())
        }
        // collectLatest cancels a pending submitData when a newer page arrives. The view lifecycle
        // scope stops collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            contactsViewModel.friendPages.collectLatest { page ->
                friendAdapter.submitData(page)
            }
        }

        LiveEventBus.get("friendsApply", Unit::class.java)
            .observe(viewLifecycleOwner, BaseStateObserver(this, 1)::onChanged)
        contactsViewModel.queryAllFriends.observe(viewLifecycleOwner) {
            binding.tvContactCountValue.text = it.toString()
        }
    }

    companion object {
        fun newInstance() = ContactsFragment()

        /**
         * The unit argument is ignored. Reading the lateinit friendAdapter throws if onViewCreated
         * has not yet run.
         */
        @JvmStatic
        fun refreshFriends(fragment: ContactsFragment, unit: Unit) = fragment.friendAdapter.refresh()
    }
}

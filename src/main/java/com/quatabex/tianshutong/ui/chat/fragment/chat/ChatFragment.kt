/*
 * Hosts a tab layout paired with a view pager of four child screens. onViewCreated builds tabList
 * from title and icon resource ids, fills the pager adapter with one fragment per tab in the same
 * order, then links layout and pager through a TabLayoutMediator. configureTab reads tabList by
 * position, so tabList must be set before tabs are configured.
 */
package com.quatabex.tianshutong.ui.chat.fragment.chat

import android.os.Bundle
import android.view.View
import androidx.camera.camera2.internal.compat.workaround.SharedCallback
import androidx.fragment.app.activityViewModels
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.FragmentChatBinding
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.chat.ChatViewModel
import com.quatabex.tianshutong.ui.chat.ChatViewModelFactory
import com.quatabex.tianshutong.ui.chat.adapter.ChatFragmentStateAdapter
import com.quatabex.tianshutong.ui.chat.model.Tab
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import resource.R_mipmap
import resource.R_string

class ChatFragment : BaseFragment<FragmentChatBinding>() {

    companion object {
        fun newInstance(): ChatFragment {
            return ChatFragment()
        }

        @JvmStatic
        fun configureTab(fragment: ChatFragment, tab: TabLayout.Tab, position: Int) = fragment.configureTab(tab, position)
    }

    /**
     * Scoped to the host activity, so fragments of the same activity share this ChatViewModel.
     */
    private val chatViewModel: ChatViewModel by activityViewModels { ChatViewModelFactory() }
    private var chatFragmentStateAdapter: ChatFragmentStateAdapter? = null
    private var tabLayoutMediator: TabLayoutMediator? = null
    private var tabList : MutableList<Tab>? = null

    /**
     * Position indexes tabList directly, so it must lie within its four entries; a null tabList
     * throws through !!.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = tabList!![position].titleId.R_string()
        tab.setIcon(tabList!![position].iconId.R_mipmap())

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * destroy [view]中data
     */
    override fun onDestroyView() {
        super.onDestroyView()

        chatFragmentStateAdapter = null
        tabList?.clear()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()

        // Order must match the adapter pages below: position 0 is the message tab in both,
        // position 3 the mine tab.
        tabList = mutableListOf(
            Tab(R.string.view_message, R.mipmap.ic_message),
            Tab(R.string.view_contacts, R.mipmap.ic_contactlist),
            Tab(R.string.view_group, R.mipmap.ic_groupchat),
            Tab(R.string.view_mine, R.mipmap.ic_mine)
        )

        // Built on the view lifecycle, so the child pages follow this fragment's view rather than
        // the fragment itself.
        chatFragmentStateAdapter =
            ChatFragmentStateAdapter(childFragmentManager,viewLifecycleOwner.lifecycle)
                .apply {
                    add(
                        com.quatabex.tianshutong.ui.chat.fragment.message.MessageFragment.newInstance(),
                        com.quatabex.tianshutong.ui.chat.fragment.contacts.ContactsFragment.newInstance(),
                        com.quatabex.tianshutong.ui.chat.fragment.group.GroupFragment.newInstance(),
                        com.quatabex.tianshutong.ui.chat.fragment.mine.MineFragment.newInstance()
                    )
                }

        binding.fragmentViewPage.adapter = chatFragmentStateAdapter
        tabLayoutMediator = TabLayoutMediator(
            binding.fragmentTabLayout,
            binding.fragmentViewPage,
            SharedCallback(this, 8)
        )
        // Tabs are created from the pager adapter only once the mediator is attached.
        tabLayoutMediator?.attach()

    }

}

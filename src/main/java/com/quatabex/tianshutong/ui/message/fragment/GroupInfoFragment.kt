/*
 * Shows a group's details screen: a paged grid of members and actions, mute and auto-approve
 * switches, the group name and owner, and buttons to send a message, disband the group or go back.
 * The group id travels from newInstance through the fragment arguments, and every view-model call
 * reads it from there. onStart asks the shared view model to load members and group info.
 * onViewCreated binds the adapter and observers so that the paging flow and the groupInfo LiveData
 * fill the views whenever the view model publishes.
 */
package com.quatabex.tianshutong.ui.message.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.FragmentGroupInfoBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.setVisible
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.base.FooterAdapter
import com.quatabex.tianshutong.ui.base.HeaderAdapter
import com.quatabex.tianshutong.ui.message.MessageViewModel
import com.quatabex.tianshutong.ui.message.MessageViewModelFactory
import com.quatabex.tianshutong.ui.message.adapter.MemberOrActionAdapter
import com.quatabex.tianshutong.ui.message.model.MessageObject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import resource.R_string

/**
 * 群详情界面
 */
class GroupInfoFragment : BaseFragment<FragmentGroupInfoBinding>() {

    /**
     * Scoped to the host activity, so this fragment shares loaded members, group info and
     * navigation requests with the activity's other screens.
     */
    private val messageViewModel: MessageViewModel by activityViewModels {
        MessageViewModelFactory()
    }

    private lateinit var memberOrActionAdapter: MemberOrActionAdapter

    private var layoutManager: GridLayoutManager? = null

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen reloads both lists; nothing is loaded if
        // arguments are null.
        arguments?.getLong(ARG_GROUP_ID)?.also {
            messageViewModel.loadMemberOrAction(it)
            messageViewModel.loadGroupInfo(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()

        memberOrActionAdapter = MemberOrActionAdapter(compositeDisposable) {
            // 邀请好友
            if (it.action == 0) {
                messageViewModel.toGroupFriendInvite(
                    arguments?.getLong(
                        ARG_GROUP_ID
                    )!!
                )
            }
        }.also {
            // The retry lambdas read memberOrActionAdapter, which is assigned once this block
            // returns, before any retry can be tapped.
            binding.memberList.adapter = it.withLoadStateHeaderAndFooter(
                HeaderAdapter { memberOrActionAdapter.retry() },
                FooterAdapter(it) { memberOrActionAdapter.retry() })
            // Updates the member-count label each time appending has stopped, including after an
            // append error is cleared.
            it.addLoadStateListener { loadState ->
                if (loadState.append is LoadState.NotLoading) {
                    // The adapter count minus three, clamped at zero, fills the label; for
                    // example, 10 items give 7, and 2 items give 0 rather than -1.
                    binding.allMembers.text =
                        R_string(
                            R.string.view_query_member_all,
                            Math.max(0, memberOrActionAdapter.itemCount - 3)
                        )
                }
            }
        }
        // Four items per row; kept in a field as well as set on the list.
        layoutManager = GridLayoutManager(requireContext(), 4)
        binding.memberList.layoutManager = layoutManager

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a pending submitData when the view model emits a new paging
            // stream, so only the newest stream fills the grid.
            messageViewModel.queryMemberOrAction.collectLatest { paging ->
                memberOrActionAdapter.submitData(paging)
            }
        }


        messageViewModel.groupInfo.observe(viewLifecycleOwner) {
            // Failed loads leave the views as they were; a success with a null value unchecks both
            // switches and blanks the name.
            if (it.isSuccess) {
                val groupInfo = it.getOrNull()
                binding.switchMute.setOnCheckedChangeListener(null)
                binding.switchAddGroupAutoPass.setOnCheckedChangeListener(null)
                binding.switchMute.isChecked = groupInfo?.isMuted == true
                binding.switchAddGroupAutoPass.isChecked = groupInfo?.autoCheck == true
                binding.switchMute.setOnCheckedChangeListener(::onMuteChecked)
                binding.switchAddGroupAutoPass.setOnCheckedChangeListener(::onAutoCheckChecked)
                binding.inputGroupName.setText(groupInfo?.name ?: "")
                binding.inputGroupOwner.setText(groupInfo?.ownerId.toString())
                binding.sendMessage.clicks(
                    disposables = compositeDisposable,
                ) {
                    messageViewModel.toCahtMessage(
                        MessageObject.Group(
                            arguments?.getLong(
                                ARG_GROUP_ID
                            )!!, groupInfo?.name ?: ""
                        )
                    )
                }
                // Once shown, the disband button is never hidden again by this observer, even if a
                // later load reports a different owner.
                if (groupInfo?.ownerId != null && groupInfo.ownerId == groupInfo.currentUserId) {
                    binding.disbandGroup.setVisible()
                }
            }
        }

        // The observer above sets the switch listeners only after writing the server state, so a
        // load does not send that state back.
        binding.disbandGroup.clicks(disposables = compositeDisposable) {
            // The back navigation follows at once, without waiting for the disband result.
            messageViewModel.disbandedGroup(
                arguments?.getLong(
                    ARG_GROUP_ID
                )
            )
            requireActivity().onBackPressed()
        }
        binding.back.clicks(disposables = compositeDisposable) {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Passes the possibly null group id straight through; only user toggles reach here, because
     * the observer detaches this listener while it sets the switch.
     */
    private fun onMuteChecked(button: CompoundButton, checked: Boolean) {
        messageViewModel.muteAll(arguments?.getLong(ARG_GROUP_ID), checked)
    }

    private fun onAutoCheckChecked(button: CompoundButton, checked: Boolean) {
        messageViewModel.autoCheck(arguments?.getLong(ARG_GROUP_ID), checked)
    }

    companion object {

        private const val ARG_GROUP_ID = "group_id"

        /**
         * The id stored here is read by every later view-model call in this fragment.
         */
        fun newInstance(groupId: Long) = GroupInfoFragment().also {
            it.arguments = Bundle().apply {
                putLong(ARG_GROUP_ID, groupId)
            }
        }
    }
}

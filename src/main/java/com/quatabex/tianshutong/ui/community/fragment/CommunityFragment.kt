/*
 * Builds the community screen: a single-column paged list of invitees with load-state header and
 * footer, plus totals for community members and for direct and indirect referrals. onViewCreated
 * first sets up the adapter, layout manager, observers and the paging collector. It then asks the
 * activity-scoped CommunityViewModel to load user info and query invitations, so the views are
 * already listening when results arrive. Tapping an invitee passes its id and nickname to the view
 * model's toInvite.
 */
package com.quatabex.tianshutong.ui.community.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.quatabex.tianshutong.databinding.FragmentCommunityBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.base.FooterAdapter
import com.quatabex.tianshutong.ui.base.HeaderAdapter
import com.quatabex.tianshutong.ui.community.CommunityViewModel
import com.quatabex.tianshutong.ui.community.CommunityViewModelFactory
import com.quatabex.tianshutong.ui.community.adapter.InviterAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 社区页面
 */
class CommunityFragment :
    BaseFragment<FragmentCommunityBinding>() {


    /**
     * The view model is scoped to the host activity, so other fragments of that activity share
     * this instance and its loaded data.
     */
    private val communityViewModel by activityViewModels<CommunityViewModel> {
        CommunityViewModelFactory()
    }

    lateinit var inviterAdapter: InviterAdapter
        private set
    private var layoutManager: GridLayoutManager? = null

    companion object {
        fun newInstance() =
            CommunityFragment()
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()

        val inviterAdapter = InviterAdapter(compositeDisposable) { inviter ->
            inviter?.also {
                communityViewModel.toInvite(it.inviteeId, it.inviteeNickName)
            }
        }.also { inviterAdapter ->
            binding.invitationList.adapter = inviterAdapter.withLoadStateHeaderAndFooter(
                header = HeaderAdapter { this.inviterAdapter.retry() },
                footer = FooterAdapter(inviterAdapter) { this.inviterAdapter.retry() }
            )
        }
        // The header and footer retry lambdas read this property, not the local value, so it must
        // be assigned before any retry tap.
        this.inviterAdapter = inviterAdapter

        GridLayoutManager(requireContext(), 1).also {
            binding.invitationList.layoutManager = it
            layoutManager = it
        }

        communityViewModel.userInfo.observe(viewLifecycleOwner) { userInfoState ->
            binding.totalCommunityMembers.text = (userInfoState?.totalInviteeCount ?: 0).toString()
            binding.totalDirectReferrals.text = (userInfoState?.directInviteeCount ?: 0).toString()
            binding.totalIndirectReferrals.text = (userInfoState?.indirectInviteeCount ?: 0).toString()
        }

        binding.back.clicks(disposables = compositeDisposable) {
            requireActivity().onBackPressed()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished submitData when newer PagingData arrives, and
            // the view lifecycle scope stops collecting when the view is destroyed.
            communityViewModel.invitationPages.collectLatest {
                this@CommunityFragment.inviterAdapter.submitData(it)
            }
        }

        communityViewModel.loadUserInfo()
        communityViewModel.queryInvitation()
    }
}

/*
 * Shows a paged list of invitations for one user, whose id and name come in through the fragment
 * arguments set by newInstance. On each start it asks the activity-scoped CommunityViewModel to
 * query invitations for that id. Once the view exists, it collects the view model's
 * invitationPages and submits each page set to InviterAdapter, with load-state header and footer
 * rows that retry failed loads.
 */
package com.quatabex.tianshutong.ui.community.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.quatabex.tianshutong.databinding.FragmentInviteBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.base.FooterAdapter
import com.quatabex.tianshutong.ui.base.HeaderAdapter
import com.quatabex.tianshutong.ui.community.CommunityViewModel
import com.quatabex.tianshutong.ui.community.CommunityViewModelFactory
import com.quatabex.tianshutong.ui.community.adapter.InviterAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class InviteFragment : BaseFragment<FragmentInviteBinding>() {

    companion object {
        private const val ARG_USER_ID = "user_id"
        private const val ARG_USER_NAME = "user_name"
        fun newInstance(userId: Long, userName: String): InviteFragment {
            val fragment = InviteFragment()
            val bundle = Bundle()
            bundle.putLong(ARG_USER_ID, userId)
            bundle.putString(ARG_USER_NAME, userName)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * activityViewModels scopes the view model to the host activity, so other fragments of that
     * activity see the same instance and its invitationPages.
     */
    private val parent = object : Any() {
        val communityViewModel: CommunityViewModel by activityViewModels { CommunityViewModelFactory() }
    }

    private val param = object : Any() {
        // getLong returns 0L when the bundle lacks the key, so this is null only when the fragment
        // has no arguments at all.
        val userId get(): Long? = arguments?.getLong(ARG_USER_ID)
        val userName get(): String? = arguments?.getString(ARG_USER_NAME)
    }

    private lateinit var layoutManager: GridLayoutManager
    lateinit var inviterAdapter: InviterAdapter


    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so the query is issued
        // again each time.
        parent.communityViewModel.queryInvitation(param.userId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()
        binding.currentInviter.text = param.userName
        binding.back.clicks(disposables = compositeDisposable) {
            requireActivity().onBackPressed()
        }

        inviterAdapter =
            InviterAdapter(compositeDisposable) {
            }
        // Header and footer both call retry, which repeats the last failed page load.
        binding.invitationList.adapter = inviterAdapter.withLoadStateHeaderAndFooter(
            header = HeaderAdapter { inviterAdapter.retry() },
            footer = FooterAdapter(inviterAdapter) { inviterAdapter.retry() }
        )

        layoutManager = GridLayoutManager(requireContext(), 1)
        binding.invitationList.layoutManager = layoutManager
        // collectLatest cancels a pending submitData when a newer page set arrives, and the view
        // lifecycle scope stops collection once the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            parent.communityViewModel.invitationPages.collectLatest { data ->
                inviterAdapter.submitData(data)
            }
        }
    }
}

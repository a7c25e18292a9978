/*
 * Shows a paged list of friend applications inside a parent fragment. The ViewModel is shared
 * through that parent, its friendsPages flow feeds ApplyAdapter, and any applyResult change makes
 * the adapter reload. Each resume asks the ViewModel to query friends again after a short delay.
 */
package com.quatabex.tianshutong.ui.chat.fragment.apply

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.quatabex.tianshutong.databinding.FragmentFriendsApplyBinding
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.base.FooterAdapter
import com.quatabex.tianshutong.ui.base.HeaderAdapter
import com.quatabex.tianshutong.ui.chat.adapter.ApplyAdapter

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FriendsApplyFragment : BaseFragment<FragmentFriendsApplyBinding>() {

    lateinit var applyAdapter: ApplyAdapter
    private lateinit var layoutManager: GridLayoutManager

    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent get the same
     * ApplyViewModel instance.
     */
    private val applyViewModel by viewModels<ApplyViewModel>({ requireParentFragment() }) {
        ApplyViewModelFactory()
    }

    companion object {
        fun newInstance() = FriendsApplyFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs in the fragment's lifecycleScope, so the pending query is cancelled if the fragment
        // is destroyed within the 200 ms.
        lifecycleScope.launch {
            delay(200)
            applyViewModel.queryFriends()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        applyAdapter = ApplyAdapter(compositeDisposable) {
            applyViewModel.operateWindow(it)
        }
        binding.friendsApplyList.adapter = applyAdapter.withLoadStateHeaderAndFooter(
            HeaderAdapter { applyAdapter.retry() },
            FooterAdapter(this.applyAdapter) { applyAdapter.retry() }
        )
        // A span count of 1 lays the list out as a single column.
        layoutManager = GridLayoutManager(requireContext(), 1)
        binding.friendsApplyList.layoutManager = layoutManager

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished submitData call when a newer page set arrives.
            applyViewModel.friendsPages.collectLatest {
                applyAdapter.submitData(it)
            }
        }

        applyViewModel.applyResult.observe(viewLifecycleOwner) {
            applyAdapter.refresh()
        }
    }
}

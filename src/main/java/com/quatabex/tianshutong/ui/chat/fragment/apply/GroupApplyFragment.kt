/*
 * Displays paged group entries in a one-column list whose data comes from an ApplyViewModel owned
 * by the parent fragment. onViewCreated sets up the adapter and its load-state header and footer,
 * then collects groupPages into the adapter. Each applyResult emission refreshes the list, and
 * each resume calls queryGroup.
 */
package com.quatabex.tianshutong.ui.chat.fragment.apply

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.quatabex.tianshutong.databinding.FragmentGroupApplyBinding
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.base.FooterAdapter
import com.quatabex.tianshutong.ui.base.HeaderAdapter
import com.quatabex.tianshutong.ui.chat.adapter.ApplyAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 群通知页
 */
class GroupApplyFragment : BaseFragment<FragmentGroupApplyBinding>() {

    /**
     * Scoped to the parent fragment, so fragments under the same parent share one instance and its
     * state.
     */
    private val applyViewModel: ApplyViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { ApplyViewModelFactory() })

    lateinit var applyAdapter: ApplyAdapter

    private lateinit var layoutManager: GridLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        applyViewModel.queryGroup()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Item actions are forwarded to operateWindow, and their outcome comes back through
        // applyResult below.
        applyAdapter = ApplyAdapter(compositeDisposable) { applyOperate ->
            applyViewModel.operateWindow(applyOperate)
        }

        // Header and footer both call retry on the same adapter, so a failed load can be retried
        // from either end.
        val concatAdapter = applyAdapter.withLoadStateHeaderAndFooter(
            header = HeaderAdapter { applyAdapter.retry() }, footer = FooterAdapter(
                applyAdapter
            ) { applyAdapter.retry() }
        )

        binding.apply {
            groupApplyList.adapter = concatAdapter
            layoutManager = GridLayoutManager(requireContext(), 1)
            groupApplyList.layoutManager = layoutManager
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submitData when a newer PagingData arrives, and
            // the collection stops with the view lifecycle.
            applyViewModel.groupPages.collectLatest {
                applyAdapter.submitData(it)
            }
        }

        //操作结果这里单独处理
        applyViewModel.applyResult.observe(viewLifecycleOwner) {
            applyAdapter.refresh()
        }
    }

    companion object {
        fun newInstance() = GroupApplyFragment()
    }

}

/*
 * Renders one header row above a paged list that follows the refresh load state. It shows a
 * spinner and loading prompt during a refresh, a tappable failure prompt that calls retry after a
 * refresh error, and a blank, hidden prompt once refresh settles. It asks to be displayed only
 * while refresh is Loading or Error, which complements FooterAdapter's condition.
 */
package com.quatabex.tianshutong.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.LayoutItemHeaderBinding
import com.chad.library.adapter4.viewholder.QuickViewHolder
import permission.DebugLog
import resource.R_string

/**
 * retry may be null, and then tapping the error header does nothing.
 */
open class HeaderAdapter(
    val retry: (() -> Unit)? = null
) : CombinedLoadStatesAdapter<QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, combinedLoadStates: CombinedLoadStates) {
        val binding = LayoutItemHeaderBinding.bind(holder.itemView)
        DebugLog.e("combinedLoadStates.refresh " + combinedLoadStates.refresh)
        binding.itemHeader.alpha = 0.7F
        when (val refresh = combinedLoadStates.refresh) {
            is LoadState.Loading -> {
                binding.loading.smoothToShow()
                binding.prompt.text = R.string.view_item_loading.R_string()
                binding.prompt.visibility = View.VISIBLE
                // Only the click is cleared here. Focusability keeps whatever an earlier bind set,
                // so it stays true after an Error bind.
                binding.itemHeader.setOnClickListener(null)
            }

            is LoadState.Error -> {
                binding.loading.smoothToHide()
                binding.prompt.text = R.string.view_item_load_failed.R_string()
                binding.prompt.visibility = View.VISIBLE
                binding.itemHeader.isFocusable = true
                binding.itemHeader.setOnClickListener {
                    retry?.invoke()
                }
            }

            is LoadState.NotLoading -> {
                binding.loading.smoothToHide()
                binding.prompt.text = null
                binding.prompt.visibility = View.GONE
                binding.itemHeader.isFocusable = false
                binding.itemHeader.onFocusChangeListener = null
                binding.itemHeader.setOnClickListener(null)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        combinedLoadStates: CombinedLoadStates,
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_header, parent)
    }

    override fun displayLoadStateAsItem(combinedLoadStates: CombinedLoadStates): Boolean {
        return combinedLoadStates.refresh is LoadState.Loading || combinedLoadStates.refresh is LoadState.Error
    }

    /**
     * The header reports type 0, which must differ from the footer's 2. The concat adapters do not
     * isolate view types, so equal numbers would mix up the two layouts.
     */
    override fun getStateViewType(combinedLoadStates: CombinedLoadStates): Int {
        return ItemViewType.Header.type
    }
}

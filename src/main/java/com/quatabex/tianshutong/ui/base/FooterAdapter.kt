/*
 * Renders one footer row below a paged list that follows the append load state. It shows a spinner
 * with a loading prompt while the next page loads, a tappable failure prompt that calls retry
 * after an error, and an end-of-list prompt once appending stops. The row is inflated from
 * layout_item_footer and rebuilt on every state change, so each branch resets text, visibility,
 * focus and click handling itself. It asks to be displayed only after refresh has finished, which
 * leaves first-load states to HeaderAdapter.
 */
package com.quatabex.tianshutong.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.LayoutItemFooterBinding
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.wang.avi.AVLoadingIndicatorView
import permission.DebugLog
import resource.R_string

/**
 * adapter is the data adapter whose itemCount chooses between the end prompt and a blank footer.
 * retry may be null, and then tapping the error row does nothing.
 */
class FooterAdapter(
    val adapter: RecyclerView.Adapter<*>,
    val retry: (() -> Unit)? = null
) :
    CombinedLoadStatesAdapter<QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, combinedLoadStates: CombinedLoadStates) {
        // Each bind wraps the holder's existing view in a new binding instead of keeping one.
        val binding = LayoutItemFooterBinding.bind(holder.itemView)
        DebugLog.e("combinedLoadStates:" + combinedLoadStates)
        binding.itemFooter.alpha = 0.7F
        when (val append = combinedLoadStates.append) {
            is LoadState.Loading -> {
                binding.prompt.text = R.string.view_item_loading.R_string()
                binding.prompt.visibility = View.VISIBLE
                binding.loading.smoothToShow()
                binding.itemFooter.isFocusable = false
                binding.itemFooter.onFocusChangeListener = null
                binding.itemFooter.setOnClickListener(null)
                binding.itemFooter.requestLayout()
            }

            is LoadState.Error -> {
                binding.prompt.text = R.string.view_item_load_failed.R_string()
                binding.prompt.visibility = View.VISIBLE
                binding.loading.smoothToHide()
                binding.itemFooter.isFocusable = true
                binding.itemFooter.setOnClickListener {
                    retry?.invoke()
                }
                binding.itemFooter.requestLayout()
            }

            is LoadState.NotLoading -> {
                // With zero data items, for example an empty first page, the footer is blanked and
                // the prompt is GONE. This avoids announcing the end of a list that shows nothing.
                if (adapter.itemCount > 0) {
                    binding.prompt.text = R.string.view_item_footer_in_end.R_string()
                    binding.prompt.visibility = View.VISIBLE
                    // The indicator is looked up by id through the holder, and a null result skips
                    // the hide.
                    holder.getViewOrNull<AVLoadingIndicatorView>(R.id.loading)
                        ?.smoothToHide()
                    binding.itemFooter.isFocusable = false
                    binding.itemFooter.onFocusChangeListener = null
                    binding.itemFooter.setOnClickListener(null)
                    binding.itemFooter.requestLayout()
                } else {
                    binding.prompt.text = null
                    binding.prompt.visibility = View.GONE
                    binding.loading.smoothToHide()
                    binding.itemFooter.isFocusable = false
                    binding.itemFooter.onFocusChangeListener = null
                    binding.itemFooter.setOnClickListener(null)
                    binding.itemFooter.requestLayout()
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        combinedLoadStates: CombinedLoadStates,
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_footer, parent)
    }

    /**
     * Returns true only for refresh NotLoading. HeaderAdapter returns true for Loading and Error,
     * so for any refresh state exactly one of the two asks to be displayed.
     */
    override fun displayLoadStateAsItem(combinedLoadStates: CombinedLoadStates): Boolean {
        return combinedLoadStates.refresh is LoadState.NotLoading
    }

    override fun getStateViewType(combinedLoadStates: CombinedLoadStates): Int {
        return ItemViewType.Footer.type
    }
}

/*
 * Wraps a PagingDataAdapter in a ConcatAdapter together with load-state header and footer
 * adapters. Each method keeps them in step by registering a load-state listener that passes every
 * CombinedLoadStates to them. The returned ConcatAdapter lists its parts in display order: header,
 * data, footer.
 */
package com.quatabex.tianshutong.ui.base

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import permission.DebugLog

abstract class PagingDataExtendAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>,
    mainDispatcher: CoroutineContext = Dispatchers.Main,
    workerDispatcher: CoroutineContext = Dispatchers.Default,
) :
    PagingDataAdapter<T, VH>(diffCallback, mainDispatcher, workerDispatcher) {

    fun withLoadStateFooter(footer: CombinedLoadStatesAdapter<*>): ConcatAdapter {
        addLoadStateListener { states ->
            footer.setCombinedLoadStates(states)
        }
        // View types are not isolated, so each child adapter's type numbers reach the RecyclerView
        // unchanged and must not collide. ItemViewType keeps the header's 0 and the footer's 2
        // apart.
        return ConcatAdapter(
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
            this,
            footer
        )
    }

    fun withLoadStateHeader(header: CombinedLoadStatesAdapter<*>): ConcatAdapter {
        addLoadStateListener { states ->
            DebugLog.e("addLoadStateListener (" + states.hashCode() + ")  " + states)
            header.setCombinedLoadStates(states)
        }
        return ConcatAdapter(
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
            header,
            this
        )
    }

    fun withLoadStateHeaderAndFooter(
        header: CombinedLoadStatesAdapter<*>,
        footer: CombinedLoadStatesAdapter<*>,
    ): ConcatAdapter {
        // Both adapters receive the same states object, the header first.
        addLoadStateListener { states ->
            header.setCombinedLoadStates(states)
            footer.setCombinedLoadStates(states)
        }
        return ConcatAdapter(
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
            header,
            this,
            footer
        )
    }
}

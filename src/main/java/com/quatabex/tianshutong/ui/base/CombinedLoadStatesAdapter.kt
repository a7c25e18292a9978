/*
 * Holds at most one row, at position 0, visible while displayLoadStateAsItem accepts the last
 * states passed in. Subclasses create and bind that row from the states rather than from a
 * position. setCombinedLoadStates compares the old and new visibility to choose the insert, remove
 * or change notice.
 */
package com.quatabex.tianshutong.ui.base

import android.view.ViewGroup
import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.RecyclerView

/**
 * Like LoadStateAdapter, but fed the whole CombinedLoadStates: one row while
 * displayLoadStateAsItem holds, none before the first states arrive.
 */
abstract class CombinedLoadStatesAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private var states: CombinedLoadStates? = null

    fun setCombinedLoadStates(combinedLoadStates: CombinedLoadStates) {
        // Equal states send no notice, so a repeated emission does not rebind the row.
        if (states == combinedLoadStates) return
        // Before any states arrive there is no row, so the old visibility counts as false.
        val oldItem = states?.let { displayLoadStateAsItem(it) } ?: false
        val newItem = displayLoadStateAsItem(combinedLoadStates)
        states = combinedLoadStates
        // For example, hidden to shown inserts row 0, shown to hidden removes it, shown to shown
        // changes it, and hidden to hidden sends nothing.
        when {
            oldItem && !newItem -> notifyItemRemoved(0)
            newItem && !oldItem -> notifyItemInserted(0)
            oldItem && newItem -> notifyItemChanged(0)
        }
    }

    /**
     * The states!! cannot fail here, because getItemCount returns 0 while states is null, so no
     * row exists to create, bind or type.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(parent, states!!)

    final override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, states!!)

    final override fun getItemViewType(position: Int): Int = getStateViewType(states!!)

    final override fun getItemCount(): Int = if (states?.let { displayLoadStateAsItem(it) } == true) 1 else 0

    abstract fun onCreateViewHolder(parent: ViewGroup, combinedLoadStates: CombinedLoadStates): VH

    abstract fun onBindViewHolder(holder: VH, combinedLoadStates: CombinedLoadStates)

    abstract fun displayLoadStateAsItem(combinedLoadStates: CombinedLoadStates): Boolean

    open fun getStateViewType(combinedLoadStates: CombinedLoadStates): Int = 0
}

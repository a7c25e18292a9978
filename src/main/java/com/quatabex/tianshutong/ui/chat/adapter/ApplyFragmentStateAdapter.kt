/*
 * Serves a fixed list of fragments to a ViewPager2, in the order they were passed to add.
 */
package com.quatabex.tianshutong.ui.chat.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

class ApplyFragmentStateAdapter(
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val list = mutableListOf<Fragment>()

    fun add(vararg fragment: Fragment) {
        fragment.forEach {
            list.add(it)
        }
    }

    /**
     * Returns the stored instance itself for the position, so pages must be added before the pager
     * asks for them.
     */
    override fun createFragment(position: Int): Fragment {
        return list[position]
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // After detaching, the list is empty and getItemCount reports 0 until add is called again.
        list.clear()
    }

}

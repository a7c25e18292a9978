package com.quatabex.tianshutong.ui.chat.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

class ChatFragmentStateAdapter(
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Fragments are returned by index, so the order they are added in fixes the tab order.
     */
    private val list = mutableListOf<Fragment>()

    fun add(vararg fragment: Fragment) {
        fragment.forEach {
            list.add(it)
        }
    }

    /**
     * A page that the pager dropped was destroyed with its view models, so the next create hands on a new instance
     * of the same class.
     */
    override fun createFragment(position: Int): Fragment {
        return list[position].also { list[position] = it.javaClass.getDeclaredConstructor().newInstance() }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // After detach the adapter holds no pages until add is called again.
        list.clear()
    }
}

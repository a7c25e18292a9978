/*
 * Shows a searchable, paged list of groups and sends the user on to a group's messages or to group
 * creation. The fragment-scoped GroupViewModel runs list queries and publishes groupPages, which
 * onViewCreated collects into groupAdapter. The activity-scoped ChatViewModel receives the
 * navigation requests. onViewCreated must run before onResume or refreshGroupList touch
 * groupAdapter, and the normal fragment lifecycle gives that order. Typing in the search box
 * reruns the list query with the new text.
 */
package com.quatabex.tianshutong.ui.chat.fragment.group

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.quatabex.tianshutong.databinding.FragmentGroupBinding
import com.quatabex.tianshutong.expand.animatorFloat
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.closeKeyboard
import com.quatabex.tianshutong.expand.isVisible
import com.quatabex.tianshutong.expand.onEnd
import com.quatabex.tianshutong.expand.onStart
import com.quatabex.tianshutong.expand.setInvisible
import com.quatabex.tianshutong.expand.setVisible
import com.quatabex.tianshutong.expand.showKeyboard
import com.quatabex.tianshutong.expand.ternary
import com.quatabex.tianshutong.expand.textChanges
import com.quatabex.tianshutong.expand.topMargin
import com.quatabex.tianshutong.network.structure.response.GroupRes
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.base.BaseStateObserver
import com.quatabex.tianshutong.ui.base.FooterAdapter
import com.quatabex.tianshutong.ui.base.HeaderAdapter
import com.quatabex.tianshutong.ui.chat.ChatViewModel
import com.quatabex.tianshutong.ui.chat.ChatViewModelFactory
import com.quatabex.tianshutong.ui.chat.adapter.GroupAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import resource.dp_px

class GroupFragment : BaseFragment<FragmentGroupBinding>() {

    /**
     * Shared with the host activity, so navigation requests go to the activity's ChatViewModel
     * instance rather than one owned by this fragment.
     */
    private val chatViewModel by activityViewModels<ChatViewModel> { ChatViewModelFactory() }
    /**
     * Owned by this fragment; it is the source of both the list queries and the paged stream.
     */
    private val groupViewModel by viewModels<GroupViewModel> { GroupViewModelFactory() }

    private lateinit var layoutManager: GridLayoutManager

    /**
     * Assigned in onViewCreated; using it earlier throws because it is lateinit.
     */
    lateinit var groupAdapter: GroupAdapter


    companion object {
        fun newInstance() = GroupFragment()

        @JvmStatic
        fun refreshGroupList(fragment: GroupFragment, unit: Unit) = fragment.groupAdapter.refresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun onResume() {
        super.onResume()
        // Reloads the paged data each time the fragment returns to the foreground.
        groupAdapter.refresh()
    }

    override fun onStart() {
        super.onStart()
        // Runs a list query with no search text on every start.
        groupViewModel.list()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()
        // A tapped group's id, or null when the item is null, is passed to the chat view model.
        groupAdapter =
            GroupAdapter(compositeDisposable) { groupRes: GroupRes? -> chatViewModel.toGroupMessage(groupRes?.id) }
                .also {
                    // The header and footer show the load state at each end of the list, and both
                    // retry the failed load.
                    binding.groupList.adapter = it.withLoadStateHeaderAndFooter(
                        HeaderAdapter { groupAdapter.retry() },
                        FooterAdapter(
                            it
                        ) { groupAdapter.retry() })
                }
        // A span count of 1 makes the grid a single column.
        layoutManager = GridLayoutManager(requireContext(), 1).also {
            binding.groupList.layoutManager = it
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a submission still in progress when newer PagingData arrives,
            // for example after another search.
            groupViewModel.groupPages.collectLatest {
                groupAdapter.submitData(it)
            }
        }

        binding.find.clicks(100L, TimeUnit.MILLISECONDS, compositeDisposable) {
            // When the bar is visible, it slides from 1dp to -51dp, closing the keyboard at the
            // start and hiding at the end. Otherwise it is shown first, slides back to 1dp and
            // then opens the keyboard.
            binding.searchLayout.isVisible()
                .ternary(
                    binding.searchLayout.animatorFloat(dp_px(1), dp_px(-51))
                        .onStart { _, _ -> binding.inputSearch.closeKeyboard() }
                        .onEnd { _, view -> view.setInvisible() },
                    binding.searchLayout.animatorFloat(dp_px(-51), dp_px(1))
                        .onStart { _, view -> view.setVisible() }
                        .onEnd { _, _ -> binding.inputSearch.showKeyboard() })
                .topMargin().start()
        }


        binding.inputSearch.textChanges(100L, disposables = compositeDisposable) {
            // Each change reruns the list query with the typed text.
            groupViewModel.list(it.toString())
        }

        binding.add.clicks(100L, TimeUnit.MILLISECONDS, compositeDisposable) {
            chatViewModel.toCreateGroup()
        }

        // Bound to the view's lifecycle, so the observer stops along with the view.
        LiveEventBus.get("deleteGroup", Unit::class.java)
            .observe(viewLifecycleOwner, BaseStateObserver(this, 2)::onChanged)
    }

}

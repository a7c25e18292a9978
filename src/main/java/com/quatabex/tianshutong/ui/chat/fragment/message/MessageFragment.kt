/*
 * Shows the chat message list as a paged RecyclerView and reloads it when the fragment starts or
 * resumes, when the view model's refresh signal fires, and when certain LiveEventBus events
 * arrive. A reload goes through MessageViewModel.loadMessage, and the queryMessage collector hands
 * each result to the adapter. Tapping a row passes navigation to the activity-scoped ChatViewModel
 * according to the row type. The find button slides the search bar in or out, and the keyboard's
 * search action reloads the list using the typed text.
 */
package com.quatabex.tianshutong.ui.chat.fragment.message

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.quatabex.tianshutong.databinding.FragmentMessageBinding
import com.quatabex.tianshutong.expand.animatorFloat
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.isVisible
import com.quatabex.tianshutong.expand.onEnd
import com.quatabex.tianshutong.expand.onStart
import com.quatabex.tianshutong.expand.setInvisible
import com.quatabex.tianshutong.expand.setVisible
import com.quatabex.tianshutong.expand.ternary
import com.quatabex.tianshutong.expand.topMargin
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.base.FooterAdapter
import com.quatabex.tianshutong.ui.base.HeaderAdapter
import com.quatabex.tianshutong.ui.chat.ChatViewModel
import com.quatabex.tianshutong.ui.chat.ChatViewModelFactory
import com.quatabex.tianshutong.ui.chat.adapter.ChatMessageAdapter
import com.quatabex.tianshutong.ui.chat.fragment.contacts.ContactsEditorActionListener
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import resource.dp_px

class MessageFragment : BaseFragment<FragmentMessageBinding>() {

    /**
     * Scoped to the host activity, so navigation calls reach the same ChatViewModel that the
     * activity and sibling fragments see.
     */
    private val chatViewModel: ChatViewModel by activityViewModels {
        ChatViewModelFactory()
    }

    /**
     * Scoped to this fragment, so its state lasts as long as the fragment does, not just its view.
     */
    private val messageViewModel: MessageViewModel by viewModels {
        MessageViewModelFactory()
    }

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var chatMessageAdapter: ChatMessageAdapter

    private var layoutManager: GridLayoutManager? = null

    companion object {
        fun newInstance() = MessageFragment()

        /**
         * Returns true when it handles the key, which stops further handling of the event. The raw
         * text is passed even when empty, whereas onStart and onResume turn empty text into null.
         */
        @JvmStatic
        fun onSearchEditorAction(fragment: MessageFragment, textView: TextView?, actionId: Int, event: KeyEvent?) = with(fragment) {
            var handle = false
            // Enter counts only on ACTION_DOWN, so the matching key-up does not start a second
            // load.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                messageViewModel.loadMessage(binding.inputSearch.text.toString())
                handle = true
            }
            handle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not on every view recreation, so offline messages are
        // pulled only once.
        messageViewModel.pullOfflineMessage()
    }

    override fun onResume() {
        super.onResume()
        // Runs in both onStart and onResume, so the loading header is shown before every reload.
        // The queryMessage collector hides it again after submitData returns. The search box's
        // text stays the query (empty means no filter).
        binding.itemHeaderId.itemHeader.visibility = View.VISIBLE
        messageViewModel.loadMessage(binding.inputSearch.text.toString().ifEmpty { null })
    }

    override fun onStart() {
        super.onStart()
        binding.itemHeaderId.itemHeader.visibility = View.VISIBLE
        messageViewModel.loadMessage(binding.inputSearch.text.toString().ifEmpty { null })
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()
        // When the bar is visible, it animates from 1dp to -51dp and becomes invisible at the end.
        // Otherwise it becomes visible at the start and animates from -51dp to 1dp.
        binding.find.clicks(disposables = compositeDisposable) {
            (
                binding.searchLayout.isVisible().ternary(
                    binding.searchLayout.animatorFloat(
                        1.dp_px(),
                        (-51).dp_px()
                    ).onEnd { _, view ->
                        view.setInvisible()
                    },
                    binding.searchLayout.animatorFloat(
                        (-51).dp_px(),
                        1.dp_px()
                    ).onStart { _, view ->
                        view.setVisible()
                    }
                )
            ).topMargin().start()
        }
        binding.inputSearch.setOnEditorActionListener(ContactsEditorActionListener(this, 1))
        messageViewModel.refreshMessage.observe(viewLifecycleOwner) {
            chatMessageAdapter.refresh()
        }
        // Row type 0 opens a group chat, 3 opens a user chat and 2 opens the apply screen. Clicks
        // on any other type are ignored.
        chatMessageAdapter = ChatMessageAdapter(compositeDisposable) { item ->
            when (item.type) {
                0 -> chatViewModel.toGroupMessage(item.objectId, 1)
                3 -> chatViewModel.toUserMessage(item.objectId, 1)
                2 -> chatViewModel.toApply()
                else -> {}
            }
        }.apply {
            // The header retry and the footer retry both call retry on the whole adapter.
            binding.messageList.adapter = withLoadStateHeaderAndFooter(
                HeaderAdapter {
                    chatMessageAdapter.retry()
                },
                FooterAdapter(this) {
                    chatMessageAdapter.retry()
                }
            )
        }
        // A span count of 1 gives a single column.
        layoutManager = GridLayoutManager(requireContext(), 1)
        binding.messageList.layoutManager = layoutManager
        // Tied to the view lifecycle, so collection is cancelled when the view is destroyed.
        // collectLatest drops an unfinished submission when a newer result arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            messageViewModel.queryMessage.collectLatest {
                chatMessageAdapter.submitData(it)
                binding.itemHeaderId.itemHeader.visibility = View.GONE
            }
        }
        // This event and the friendsApply event both reload every page from the start.
        LiveEventBus
            .get("refreshMessage", Unit::class.java).observe(viewLifecycleOwner) {
                chatMessageAdapter.refresh()
            }
        LiveEventBus
            .get("friendsApply", Unit::class.java).observe(viewLifecycleOwner) {
                chatMessageAdapter.refresh()
            }
        LiveEventBus
            .get("ShowLoadingView", String::class.java).observe(viewLifecycleOwner) { event ->
                val shown = event == "true"
                if (shown) {
                    binding.itemHeaderId.itemHeader.visibility = View.VISIBLE
                } else {
                    binding.itemHeaderId.itemHeader.visibility = View.GONE
                    chatMessageAdapter.refresh()
                }
            }
    }
}

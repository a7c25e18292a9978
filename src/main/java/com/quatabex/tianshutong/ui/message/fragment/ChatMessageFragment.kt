/*
 * Shows one conversation, with a user or a group, whose MessageObject arrives as a parcelable
 * argument from newInstance and is read back from the Bundle at each use. onViewCreated builds the
 * paged message list fed by the activity-scoped MessageViewModel and wires the send, info, call,
 * menu and input controls. onStart asks the view model to load that conversation and subscribes to
 * a per-conversation event-bus key; that event and each successful send refresh the list. The
 * keyboard-height listener is created in onViewCreated and attached in onStart and detached in
 * onStop.
 */
package com.quatabex.tianshutong.ui.message.fragment

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.camera2.internal.compat.workaround.SharedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.databinding.FragmentChatMessageBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.msg
import com.quatabex.tianshutong.toast.Toast
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.base.FooterAdapter
import com.quatabex.tianshutong.ui.base.HeaderAdapter
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.message.MessageViewModel
import com.quatabex.tianshutong.ui.message.MessageViewModelFactory
import com.quatabex.tianshutong.ui.message.adapter.MessageContentAdapter
import com.quatabex.tianshutong.ui.message.listener.KeyboardHeightAdaptationOnGlobalLayoutListener
import com.quatabex.tianshutong.ui.message.model.MessageObject
import com.quatabex.tianshutong.ui.message.model.RtcMessage
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import permission.DebugLog
import permission.PermissionListener
import permission.PermissionRequest

class ChatMessageFragment : BaseFragment<FragmentChatMessageBinding>() {

    /**
     * Assigned in onViewCreated; the event-bus observers in onStart and the send-result observer
     * call refresh on it, so they rely on the view having been created first.
     */
    lateinit var messageContentAdapter: MessageContentAdapter

    /**
     * One span, so the grid lays messages out as a single vertical column.
     */
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Scoped to the hosting activity, so every fragment of that activity that asks for it shares
     * this instance and its LiveData and flows; the factory is used only when the instance is
     * first created.
     */
    val messageViewModel: MessageViewModel by activityViewModels { MessageViewModelFactory() }

    /**
     * Stays null until onViewCreated assigns it; onStart and onStop skip attaching and detaching
     * while it is null.
     */
    private var keyboardHeightAdaptation: KeyboardHeightAdaptationOnGlobalLayoutListener? = null

    companion object {
        private const val ARG_MESSAGE_OBJECT = "message_object"

        /**
         * Stores the conversation under ARG_MESSAGE_OBJECT; every method below reads it back from
         * the arguments under that key.
         */
        fun newInstance(messageObject: MessageObject): ChatMessageFragment {
            val fragment = ChatMessageFragment()
            val args = Bundle()
            args.putParcelable(ARG_MESSAGE_OBJECT, messageObject)
            fragment.arguments = args
            return fragment
        }

        /**
         * Only reacts to the keyboard opening, by hiding the chat menu; a closing keyboard leaves
         * the menu as it is. It touches binding, so it must run only while the view exists.
         */
        @JvmStatic
        fun onKeyboardVisibilityChanged(fragment: ChatMessageFragment, isOpen: Boolean) {
            if (isOpen) {
                fragment.binding.llChatMenu.visibility = View.GONE
            }
        }
    }

    /**
     * Hides the soft keyboard for whatever view currently has focus in the activity.
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        var view = activity.currentFocus
        // With nothing focused, a new View of the activity stands in, so there is still a view
        // whose windowToken can be passed to the input method manager.
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onStart() {
        super.onStart()
        // The keyboard-height listener follows the screen: added on every start, removed on stop.
        keyboardHeightAdaptation?.let { binding.root.viewTreeObserver.addOnGlobalLayoutListener(it) }

        // With no arguments, neither the load nor the event-bus subscription happens.
        arguments?.let { arg ->
            val messageObject = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arg.getParcelable(ARG_MESSAGE_OBJECT, MessageObject::class.java)
            } else {
                @Suppress("DEPRECATION") arg.getParcelable<MessageObject>(ARG_MESSAGE_OBJECT)
            }
            // The view model receives the value as read, which may be null.
            messageViewModel.loadMessageContent(messageObject)

            // Keys are built per conversation, e.g. a user with id 42 gives
            // "messageContent_sendUserId_42" and a group with id 42 gives
            // "messageContent_groupId_42". The payload is Unit, so any post to the key only
            // triggers a refresh, and the observation ends with the view lifecycle.
            if (messageObject is MessageObject.User) {
                val key = "messageContent_sendUserId_${messageObject.id}"
                LiveEventBus.get(key, Unit::class.java)
                    .observe(viewLifecycleOwner) { messageContentAdapter.refresh() }
            } else if (messageObject is MessageObject.Group) {
                val key = "messageContent_groupId_${messageObject.id}"
                LiveEventBus.get(key, Unit::class.java)
                    .observe(viewLifecycleOwner) { messageContentAdapter.refresh() }
            }
        }
    }

    /**
     * Detach the keyboard-height listener; the reference stays so onStart adds the same instance
     * back.
     */
    override fun onStop() {
        super.onStop()
        keyboardHeightAdaptation?.let {
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()

        // The adapter shares the fragment's compositeDisposable; the trailing lambda is empty.
        messageContentAdapter = MessageContentAdapter(compositeDisposable) {}
        // The header and footer show load states above and below the messages, and both retry the
        // failed load through the same adapter.
        binding.messageContentList.adapter = messageContentAdapter.withLoadStateHeaderAndFooter(
            header = HeaderAdapter { messageContentAdapter.retry() },
            footer = FooterAdapter(messageContentAdapter) { messageContentAdapter.retry() },
        )
        // After an append finishes without error, the list jumps to the newest message: with 20
        // items it scrolls to position 19. With 0 items nothing happens, since index -1 is not a
        // valid position.
        messageContentAdapter.addLoadStateListener { loadState ->
            when (loadState.append) {
                is LoadState.NotLoading -> {
                    if (messageContentAdapter.itemCount > 0) {
                        binding.messageContentList.scrollToPosition(messageContentAdapter.itemCount - 1)
                    }
                }

                else -> {}
            }
        }

        layoutManager = GridLayoutManager(requireContext(), 1)
        binding.messageContentList.layoutManager = layoutManager

        // Each Result from a send is handled once per emission: success reloads the list so the
        // sent message appears, and a failure shows a warning only when exception.msg() returns
        // text.
        messageViewModel.sendMessageResult.observe(viewLifecycleOwner) {
            it.onSuccess {
                messageContentAdapter.refresh()
            }.onFailure { exception ->
                exception.msg()?.let { message -> Toast.warn(message) }
            }
        }

        // collectLatest cancels a submitData still in progress when the view model emits new
        // PagingData, and the coroutine stops with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            messageViewModel.queryGroupMessageContent.collectLatest {
                messageContentAdapter.submitData(it)
            }
        }

        // The title is the name of the group or user; with no argument it is an empty string.
        binding.name.text = when (val messageObject = arguments?.let { arg ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arg.getParcelable(ARG_MESSAGE_OBJECT, MessageObject::class.java)
            } else {
                @Suppress("DEPRECATION") arg.getParcelable<MessageObject>(ARG_MESSAGE_OBJECT)
            }
        }) {
            is MessageObject.Group -> messageObject.name
            is MessageObject.User -> messageObject.name
            null -> ""
        }

        // The send handler requires the argument to be present. It sends the current text with the
        // value 0 and then clears the field, which fires afterTextChanged below and switches the
        // send button back to the more button.
        binding.sendBtn.clicks(disposables = compositeDisposable) {
            val messageObject = arguments?.let { arg ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arg.getParcelable(ARG_MESSAGE_OBJECT, MessageObject::class.java)
                } else {
                    @Suppress("DEPRECATION") arg.getParcelable<MessageObject>(ARG_MESSAGE_OBJECT)
                }
            }!!
            messageViewModel.sendMessage(messageObject, binding.inputMessage.text.toString(), 0)
            binding.inputMessage.text = null
        }

        // The listener is given the root view and the input layout it adjusts.
        val listener = KeyboardHeightAdaptationOnGlobalLayoutListener(
            binding.root,
            binding.inputLayout,
        )
        // The field keeps this exact instance because removeOnGlobalLayoutListener needs the same
        // object that onStart added.
        keyboardHeightAdaptation = listener

        // Back is delegated to the activity's own back handling.
        binding.back.clicks(disposables = compositeDisposable) {
            requireActivity().onBackPressed()
        }

        // Opens the info screen of the conversation only when an argument is present and holds a
        // MessageObject.
        binding.info.clicks(disposables = compositeDisposable) {
            arguments?.let { arg ->
                val messageObject = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arg.getParcelable(ARG_MESSAGE_OBJECT, MessageObject::class.java)
                } else {
                    @Suppress("DEPRECATION") arg.getParcelable<MessageObject>(ARG_MESSAGE_OBJECT)
                }
                messageObject?.let { messageViewModel.toObjectInfo(it) }
            }
        }

        // The voice-call handler looks up the activated user on the IO dispatcher and requires one
        // to exist. Groups and a missing argument do nothing; only a user conversation leads to a
        // call.
        binding.llRtcCallVoice.clicks(disposables = compositeDisposable) {
            val loginDataSource = LoginDataSource(
                AppDatabase.getInstance().tokenDao(),
                AppDatabase.getInstance().userDao(),
            )
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                loginDataSource.userByActivation()!!.id.let { userId ->
                    arguments?.let { arg ->
                        val messageObject =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                arg.getParcelable(ARG_MESSAGE_OBJECT, MessageObject::class.java)
                            } else {
                                @Suppress("DEPRECATION") arg.getParcelable<MessageObject>(ARG_MESSAGE_OBJECT)
                            }
                        when (messageObject) {
                            is MessageObject.Group -> {}

                            is MessageObject.User -> {
                                // The permission request and its callbacks run in a child
                                // coroutine on the main dispatcher, because they work with the
                                // fragment and its UI.
                                launch(Dispatchers.Main) {
                                    // Both microphone and camera are requested here, as in the
                                    // video handler.
                                    PermissionRequest(this@ChatMessageFragment).apply {
                                        request(
                                            Manifest.permission.RECORD_AUDIO,
                                            Manifest.permission.CAMERA,
                                        )
                                        listener(object : PermissionListener {
                                            override fun onDenied(
                                                permissions: List<String>, doNotAskAgain: Boolean,
                                            ) {
                                                // A denial only logs the refused permissions joined
                                                // by commas; no call starts.
                                                DebugLog.e(
                                                    "权限不足  permissions:${
                                                        permissions.joinToString(
                                                            separator = ",",
                                                        )
                                                    } ",
                                                )
                                            }

                                            override fun onGranted(
                                                permissions: List<String>, doNotAskAgain: Boolean,
                                            ) {
                                                // The first RtcMessage value is 0 here and 1 in the
                                                // video handler, the only difference between the two
                                                // handlers. The last value joins caller and callee
                                                // ids, e.g. user 7 calling user 42 gives "7_42".
                                                messageViewModel.toRtcCall(
                                                    RtcMessage(
                                                        0,
                                                        0,
                                                        userId.toString(),
                                                        messageObject.id.toString(),
                                                        "${userId}_${messageObject.id}",
                                                    ),
                                                )
                                            }
                                        })
                                    }
                                }
                            }

                            null -> {}
                        }
                    }
                }
            }
        }

        // Same flow as the voice-call handler: IO lookup of the activated user, then, for user
        // conversations only, a permission request on the main dispatcher.
        binding.llRtcCallVideo.clicks(disposables = compositeDisposable) {
            val loginDataSource = LoginDataSource(
                AppDatabase.getInstance().tokenDao(),
                AppDatabase.getInstance().userDao(),
            )
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                loginDataSource.userByActivation()!!.id.let { userId ->
                    arguments?.let { arg ->
                        val messageObject =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                arg.getParcelable(ARG_MESSAGE_OBJECT, MessageObject::class.java)
                            } else {
                                @Suppress("DEPRECATION") arg.getParcelable<MessageObject>(ARG_MESSAGE_OBJECT)
                            }
                        when (messageObject) {
                            is MessageObject.Group -> {}

                            is MessageObject.User -> {
                                launch(Dispatchers.Main) {
                                    PermissionRequest(this@ChatMessageFragment).apply {
                                        request(
                                            Manifest.permission.RECORD_AUDIO,
                                            Manifest.permission.CAMERA,
                                        )
                                        listener(object : PermissionListener {
                                            override fun onDenied(
                                                permissions: List<String>, doNotAskAgain: Boolean,
                                            ) {
                                                DebugLog.e(
                                                    "权限不足  permissions:${
                                                        permissions.joinToString(
                                                            separator = ",",
                                                        )
                                                    } ",
                                                )
                                            }

                                            override fun onGranted(
                                                permissions: List<String>, doNotAskAgain: Boolean,
                                            ) {
                                                // Same RtcMessage as the voice handler except that
                                                // the first value is 1.
                                                messageViewModel.toRtcCall(
                                                    RtcMessage(
                                                        1,
                                                        0,
                                                        userId.toString(),
                                                        messageObject.id.toString(),
                                                        "${userId}_${messageObject.id}",
                                                    ),
                                                )
                                            }
                                        })
                                    }
                                }
                            }

                            null -> {}
                        }
                    }
                }
            }
        }

        // Swaps the send and more buttons depending on whether the input holds text.
        binding.inputMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // This read also requires the argument, and it runs on every edit, including the
                // clearing done after a send.
                val messageObject = arguments?.let { arg ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arg.getParcelable(ARG_MESSAGE_OBJECT, MessageObject::class.java)
                    } else {
                        @Suppress("DEPRECATION") arg.getParcelable<MessageObject>(ARG_MESSAGE_OBJECT)
                    }
                }!!
                // A null Editable counts as empty, so the more button shows.
                val hasText = s?.isNotEmpty() ?: false
                // Both conversation types get the same toggle: text present shows send and hides
                // more, and an empty field does the reverse.
                when (messageObject) {
                    is MessageObject.Group, is MessageObject.User -> {
                        binding.sendBtn.visibility = if (hasText) View.VISIBLE else View.GONE
                        binding.more.visibility = if (hasText) View.GONE else View.VISIBLE
                    }
                }
            }
        })

        // Opening the menu also hides the keyboard, so the two never show together.
        binding.more.clicks(disposables = compositeDisposable) {
            binding.llChatMenu.visibility = View.VISIBLE
            hideKeyboard(requireActivity())
        }

        // Registers SharedCallback(this, 10) with the activity as its keyboard visibility event
        // listener.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), SharedCallback(this, 10))

        // A touch starting on the message list hides both the keyboard and the chat menu.
        binding.messageContentList.addOnItemTouchListener(object :
            RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        hideKeyboard(requireActivity())
                        binding.llChatMenu.visibility = View.GONE
                    }
                }
                // Returning false never intercepts, so the same touch still reaches the items and
                // still scrolls the list.
                return false
            }
        })
    }
}

/*
 * Lets the user search for other users by name and send them friend requests. A keyboard search
 * action on the name field calls onEditorAction, which passes the typed text to the
 * fragment-scoped ContactsViewModel. That view model's queryFriendsName flow of paging data is
 * collected while the view exists and fed into AddFriendAdapter. Tapping a result opens a
 * multi-line input dialog whose OK button sends the request along with the typed notes.
 */
package com.quatabex.tianshutong.ui.chat.fragment.contacts

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import dialog.DialogConfig
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.FragmentAddFriendsBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.base.FooterAdapter
import com.quatabex.tianshutong.ui.base.HeaderAdapter
import com.quatabex.tianshutong.ui.chat.ChatViewModel
import com.quatabex.tianshutong.ui.chat.ChatViewModelFactory
import com.quatabex.tianshutong.ui.chat.adapter.AddFriendAdapter
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import resource.R_color
import resource.R_string

/**
 * 搜索添加好友界面
 */
class AddFriendsFragment : BaseFragment<FragmentAddFriendsBinding>() {
    /**
     * Set in onViewCreated. The header and footer retry callbacks, and the paging collector, read
     * this field rather than the local adapter.
     */
    lateinit var addFriendAdapter: AddFriendAdapter
    private var layoutManager: GridLayoutManager? = null
    /**
     * Scoped to the hosting activity, so it is shared with that activity's other fragments. The
     * contacts view model below lives only as long as this fragment.
     */
    private val chatViewModel: ChatViewModel by activityViewModels { ChatViewModelFactory() }
    private val contactsViewModel by viewModels<ContactsViewModel> { ContactsViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //适配状态栏
        excludeStatusBarArea()
        //取消按钮
        binding.cancel.clicks(disposables = compositeDisposable) {
            requireActivity().onBackPressed()
        }
        //返回按钮
        binding.back.clicks(disposables = compositeDisposable) {
            requireActivity().onBackPressed()
        }
        // The listener is built with this fragment so that keyboard actions can reach
        // onEditorAction and the fragment's private view model.
        binding.inputFriendsName.setOnEditorActionListener(ContactsEditorActionListener(this, 0))
        // The adapter calls this lambda with the chosen user's relation. The dialog is built fresh
        // for each tap, so the notes field starts empty every time.
        val adapter = AddFriendAdapter(compositeDisposable) { userRelation ->
            InputDialog.build().apply {
                setInputInfo(DialogConfig().apply {
                    inputsMaxLines = 6
                    isMultipleLines = true
                })
                refreshUI()
                setInputHintText(R_string(R.string.view_enter_application_notes))
                refreshUI()
                // sends the friend request with the entered notes
                setOkButtonClickListener(OnInputDialogButtonClickListener<InputDialog> { _, _, notes ->
                    contactsViewModel.myAddFriends(
                        userRelation.userId,
                        userRelation.name,
                        notes
                    )
                    // Returning false lets DialogX close the dialog after the request is sent.
                    false
                })
                setTheme(DialogX.THEME.AUTO)
                setTitle(R_string(R.string.dialog_title_send_friend_request))
                refreshUI()
                setOkButton(R_string(R.string.dialog_btn_sure))
                refreshUI()
                setCancelButton(R_string(R.string.dialog_btn_cancel))
                refreshUI()
                setEnterAnimResId(R.anim.slide_in_alpha)
                setExitAnimResId(R.anim.slide_out_alpha)
                setDialogImplMode(DialogX.IMPL_MODE.DIALOG_FRAGMENT)
                setMaskColor(R_color(R.color.color_mask))
            }.show()
        }
        // The header and footer show the paging load state. Their retry buttons re-run failed
        // loads through addFriendAdapter.
        binding.friendsList.adapter = adapter.withLoadStateHeaderAndFooter(
            HeaderAdapter { addFriendAdapter.retry() },
            FooterAdapter(adapter) { addFriendAdapter.retry() }
        )
        this@AddFriendsFragment.addFriendAdapter = adapter
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager(requireContext(), 1).also {
            binding.friendsList.layoutManager = it
            this@AddFriendsFragment.layoutManager = it
        }

        // collectLatest cancels a pending submitData when a new PagingData arrives, such as after
        // a new search. The viewLifecycleOwner scope stops collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            contactsViewModel.queryFriendsName.collectLatest { pagingData ->
                addFriendAdapter.submitData(pagingData)
            }
        }
    }

    companion object {
        fun newInstance() = AddFriendsFragment()

        @JvmStatic
        fun onEditorAction(fragment: AddFriendsFragment, textView: TextView?, actionId: Int, event: KeyEvent?) = with(fragment) {
            // Accepts either the IME search action or a hardware Enter key-down. An Enter key-up
            // event returns false, so one key press does not start two queries.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                // The current text is sent as is, so an empty field queries with an empty string.
                contactsViewModel.queryAddFriend(binding.inputFriendsName.text.toString())
                true
            } else {
                false
            }
        }
    }
}

/*
 * Shows one user's profile inside the message screens and lets the viewer blacklist, message or
 * delete that user. The user id travels in the fragment arguments, written by newInstance and read
 * back under ARG_USER_ID. onStart asks the activity-scoped MessageViewModel to load that id, and
 * the userInfo observer fills the views whenever a successful result arrives. The action handlers
 * send their requests through the same view model.
 */
package com.quatabex.tianshutong.ui.message.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import coil.load
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.FragmentUserInfoBinding
import com.quatabex.tianshutong.expand.cache
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.createDrawable
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.message.MessageViewModel
import com.quatabex.tianshutong.ui.message.MessageViewModelFactory
import com.quatabex.tianshutong.ui.message.model.MessageObject
import resource.R_drawable
import resource.R_string
import resource.dp_px

class UserInfoFragment : BaseFragment<FragmentUserInfoBinding>() {

    /**
     * Scoped to the hosting activity, so other fragments in that activity share this instance and
     * its userInfo data.
     */
    private val messageViewModel: MessageViewModel by activityViewModels { MessageViewModelFactory() }

    /**
     * Runs each time the fragment becomes visible, so the profile reloads on every return; without
     * arguments nothing is loaded.
     */
    override fun onStart() {
        super.onStart()
        arguments?.let {
            val userId = it.getLong(ARG_USER_ID)
            messageViewModel.loadUserId(userId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()
        // Failed results are ignored, so the views keep whatever they last showed.
        messageViewModel.userInfo.observe(viewLifecycleOwner) { res ->
            if (res.isSuccess) {
                val value = res.getOrNull()
                binding.avatar.load(value?.headImage) {
                    cache(value?.headImage)
                    // Fallback avatar drawn from the first letter of the user name
                    error(
                        value?.userName.orEmpty().take(1).createDrawable(
                            20,
                            width = dp_px(60).toInt(),
                            height = dp_px(60).toInt()
                        )
                    )
                }
                binding.name.text = value?.nickName.orEmpty()
                // A sex of 0 shows the male icon; any other value, including a missing profile,
                // shows the female icon.
                binding.gender.setImageDrawable(R_drawable(if (value?.sex == 0) R.drawable.ic_male else R.drawable.ic_female))
                binding.sign.text = value?.signature ?: R_string(R.string.app_name)
                // The listener is removed before setting isChecked so that refreshing the view
                // does not send another blacklist request.
                binding.switchBlacklist.setOnCheckedChangeListener(null)
                binding.switchBlacklist.isChecked = value?.isInBlacklist ?: false
                binding.switchBlacklist.setOnCheckedChangeListener { _, isChecked ->
                    messageViewModel.blacklist(arguments?.getLong(ARG_USER_ID)!!, isChecked)
                }
                // Registered again on each emission, so the chat target always carries the latest
                // nickname.
                binding.sendMessage.clicks(disposables = compositeDisposable, onClick = {
                    messageViewModel.toCahtMessage(
                        MessageObject.User(arguments?.getLong(ARG_USER_ID)!!, value?.nickName.orEmpty())
                    )
                })
            }
        }
        // Goes back right after asking for the deletion, without waiting for its outcome.
        binding.deleteFriends.clicks(disposables = compositeDisposable, onClick = {
            messageViewModel.delFriend(arguments?.getLong(ARG_USER_ID)!!)
            requireActivity().onBackPressed()
        })
        binding.back.clicks(disposables = compositeDisposable, onClick = {
            requireActivity().onBackPressed()
        })
    }

    companion object {
        private const val ARG_USER_ID = "user_id"

        /**
         * 创建 UserInfoFragment 的新实例。
         *
         * @param userId 用户 ID
         * @return UserInfoFragment 的新实例
         */
        fun newInstance(userId: Long) =
            UserInfoFragment().apply {
                // The handlers read this id with !!, so the fragment must be created through
                // newInstance.
                arguments = Bundle().apply {
                    putLong(ARG_USER_ID, userId)
                }
            }
    }
}

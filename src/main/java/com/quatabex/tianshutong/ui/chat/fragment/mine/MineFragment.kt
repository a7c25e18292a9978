/*
 * Shows the signed-in user's profile on the "mine" screen and sends its menu taps to the
 * activity-scoped chat view model. The screen-scoped view model reloads user info on every
 * onStart. The observer registered in onViewCreated then refreshes the avatar, name, gender icon
 * and signature each time a User arrives. Click subscriptions are added to the inherited
 * compositeDisposable.
 */
package com.quatabex.tianshutong.ui.chat.fragment.mine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.database.entity.User
import com.quatabex.tianshutong.databinding.FragmentMineBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.loadOrText
import com.quatabex.tianshutong.expand.ternary
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.chat.ChatViewModel
import com.quatabex.tianshutong.ui.chat.ChatViewModelFactory
import resource.R_drawable
import resource.R_string

/**
 * 我的
 *
 */
class MineFragment : BaseFragment<FragmentMineBinding>() {

    companion object {
        fun newInstance() = MineFragment()
    }

    /**
     * Scoped to the host activity, so navigation and logout requests go to the view model shared
     * with sibling screens.
     */
    private val chatViewModel by activityViewModels<ChatViewModel> {
        ChatViewModelFactory()
    }

    private val mineViewModel by viewModels<MineViewModel> {
        MineViewModelFactory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, including a return from another screen, so changed profile data is
        // reloaded.
        mineViewModel.loadUserInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()

        // Tied to viewLifecycleOwner so the binding is not touched after the view is destroyed.
        mineViewModel.userInfo.observe(viewLifecycleOwner) { it: User ->
            binding.avatar.loadOrText(
                it.headImageThumb,
                it.nickName,
                40,
                100,
            )
            binding.nickName.text = it.nickName
            binding.gender.setImageDrawable(
                R_drawable(
                    if (it.sex == 0) {
                        R.drawable.ic_male
                    } else {
                        R.drawable.ic_female
                    }
                )
            )
            // A null, empty or whitespace-only signature shows the placeholder string instead.
            binding.sign.text = (it.signature.isNullOrBlank()).ternary(
                R_string(R.string.view_no_signature), it.signature
            )
        }
        binding.userAgreement.clicks(disposables = compositeDisposable) {
            chatViewModel.toProtocol("https://oss.app.example/protocol/user.html")
        }
        binding.privacyPolicy.clicks(disposables = compositeDisposable) {
            chatViewModel.toProtocol("https://oss.app.example/protocol/privacy.html")
        }
        binding.applyList.clicks(disposables = compositeDisposable) {
            chatViewModel.toApply()
        }
        binding.logout.clicks(disposables = compositeDisposable) {
            chatViewModel.logout()
        }
        binding.community.clicks(disposables = compositeDisposable) {
            chatViewModel.toCommunity()
        }
        binding.card.clicks(disposables = compositeDisposable) {
            chatViewModel.toCard()
        }
    }
}

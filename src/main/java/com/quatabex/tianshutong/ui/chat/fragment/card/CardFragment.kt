/*
 * Shows the active user's profile card (avatar, signature and invitation code) with a button that
 * copies the code and a back button. The fragment gets a CardViewModel through
 * CardViewModelFactory and observes its userInfo. Only after that does it ask the view model to
 * load, so the loaded user reaches the observer and fills the views.
 */
package com.quatabex.tianshutong.ui.chat.fragment.card

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.FragmentCardBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.copyToClipboard
import com.quatabex.tianshutong.expand.loadOrText
import com.quatabex.tianshutong.toast.Toast
import com.quatabex.tianshutong.ui.base.BaseFragment
import resource.R_string

class CardFragment : BaseFragment<FragmentCardBinding>() {
    companion object {
        fun newInstance() = CardFragment()
    }

    private val cardViewModel by viewModels<CardViewModel> { CardViewModelFactory() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()
        cardViewModel.userInfo.observe(viewLifecycleOwner) {
            with(binding.avatar) {
                loadOrText(it.headImage, it.nickName, 20, 100)
            }
            binding.sign.text = it.signature
            binding.invitationCode.text = it.invitationCode
            // The handler copies the invitation code from this emission's user. When that code is
            // null nothing is copied, but the success toast still shows.
            binding.invitationCodeCopy.clicks(disposables = compositeDisposable) { _ ->
                it.invitationCode?.copyToClipboard()
                Toast.success(R_string(R.string.toast_copy_to_clipboard))
            }
        }
        binding.back.clicks(disposables = compositeDisposable) {
            requireActivity().onBackPressed()
        }
        cardViewModel.loadUserInfo()
    }

}

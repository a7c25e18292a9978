/*
 * Collects a group's notes and the user's own nickname in that group, then asks GroupViewModel to
 * create the group when save is tapped. The click only starts the request; the outcome arrives
 * later through the createGroupResult LiveData observed here, which shows a toast and leaves the
 * screen on success.
 */
package com.quatabex.tianshutong.ui.chat.fragment.group

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.FragmentCreateGroupBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.showKeyboard
import com.quatabex.tianshutong.toast.Toast
import com.quatabex.tianshutong.ui.base.BaseFragment
import resource.R_string

class CreateGroupFragment : BaseFragment<FragmentCreateGroupBinding>() {

    /**
     * Scoped to this fragment and built by GroupViewModelFactory, so the ViewModel survives
     * configuration changes.
     */
    private val groupViewModel: GroupViewModel by viewModels { GroupViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()

        // Both fields are read at tap time, so the request carries the latest text.
        binding.saveBtn.clicks(disposables = compositeDisposable) {
            groupViewModel.createGroup(binding.inputGroupChatNotes.text.toString(), binding.inputMineGroupNickname.text.toString())
        }
        binding.inputGroupChatNotes.showKeyboard()

        // Bound to viewLifecycleOwner, so results stop arriving once the view is destroyed.
        groupViewModel.createGroupResult.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                Toast.success(R_string(R.string.toast_create_success))
                requireActivity().onBackPressed()
            } else {
                // On failure the screen stays open, keeping the input for another attempt.
                Toast.ordinary(R_string(R.string.toast_create_failure))
            }
        }
    }

    companion object {
        fun newInstance(): CreateGroupFragment {
            return CreateGroupFragment()
        }
    }
}

/*
 * Hosts two tabbed pages, friend applications and then group applications, in a ViewPager over
 * childFragmentManager. When the shared ApplyViewModel reports a picked action, a dialog opens.
 * Agree and delete ask for confirmation. Refuse asks for an optional reason. The confirmed action
 * goes back to the view model, whose applyResult this fragment turns into a success or failure
 * toast. The static helpers let outside callbacks reach the private view model and tab setup.
 */
package com.quatabex.tianshutong.ui.chat.fragment.apply

import android.os.Bundle
import android.view.View
import androidx.camera.camera2.internal.compat.workaround.SharedCallback
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.FragmentApplyBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.default
import com.quatabex.tianshutong.toast.Toast
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.chat.adapter.ApplyFragmentStateAdapter
import com.quatabex.tianshutong.ui.chat.model.ApplyOperate
import com.quatabex.tianshutong.ui.chat.model.ApplyResult
import resource.R_string

/**
 * 申请列表: friend and group applications in two tabs. Owns the ApplyViewModel that both pages
 * share, and confirms the action picked on a row before it is sent.
 */
class ApplyFragment : BaseFragment<FragmentApplyBinding>() {

    companion object {
        fun newInstance() = ApplyFragment()

        @JvmStatic
        fun configureTab(fragment: ApplyFragment, tab: TabLayout.Tab, position: Int) = fragment.configureTab(tab, position)

        @JvmStatic
        fun onAgreeConfirm(fragment: ApplyFragment, operate: ApplyOperate, dialog: MessageDialog?, view: View?): Boolean {
            // The operate must be an Agree; any other kind throws ClassCastException. Returning
            // false lets the dialog close after the click.
            fragment.applyViewModel.agree((operate as ApplyOperate.Agree).relationApplyRes)
            return false
        }

        @JvmStatic
        fun onDeleteConfirm(fragment: ApplyFragment, operate: ApplyOperate, dialog: MessageDialog?, view: View?): Boolean {
            // The operate must be a Delete; any other kind throws ClassCastException. Returning
            // false lets the dialog close.
            fragment.applyViewModel.delete((operate as ApplyOperate.Delete).relationApplyRes)
            return false
        }
    }

    /**
     * Scoped to this fragment rather than its view, so it survives view recreation and
     * configuration changes; ApplyViewModelFactory builds it.
     */
    private val applyViewModel by viewModels<ApplyViewModel> { ApplyViewModelFactory() }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Position 0 is the friend tab and every other position is the group tab, matching the
        // order the pages are added below.
        tab.text = R_string(if (position == 0) R.string.view_friends_apply else R.string.view_group_apply)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        excludeStatusBarArea()
        // The click subscription joins compositeDisposable, which BaseFragment clears in
        // onDestroyView, so it ends with this view.
        binding.back.clicks(disposables = compositeDisposable) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // Tied to the view's lifecycle, so the pages are rebuilt with each new view; page order is
        // friend, then group.
        binding.applyViewPage.adapter = ApplyFragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle).apply {
            add(FriendsApplyFragment.newInstance(), GroupApplyFragment.newInstance())
        }
        TabLayoutMediator(binding.applyTabLayout, binding.applyViewPage, SharedCallback(this, 9)).attach()

        applyViewModel.operateWindow.observe(viewLifecycleOwner) { operate ->
            when (operate) {
                is ApplyOperate.Agree -> confirm(R.string.dialog_title_agree_apply, ApplyDialogListener(this, operate, 0))
                is ApplyOperate.Delete -> confirm(R.string.dialog_title_delete_apply, ApplyDialogListener(this, operate, 1))
                is ApplyOperate.Refuse -> InputDialog(
                    R_string(R.string.dialog_title_refuse_apply), null,
                    R_string(R.string.dialog_btn_sure), R_string(R.string.dialog_btn_cancel)
                ).setInputHintText(R_string(R.string.view_enter_refuse_reason))
                    .setOkButtonClickListener(OnInputDialogButtonClickListener<InputDialog> { _, _, reason ->
                        applyViewModel.refuse(operate.relationApplyRes, reason)
                        // Returning false lets the input dialog close once the refusal, with a
                        // reason that may be null, has been sent.
                        false
                    }).show()
            }
        }
        applyViewModel.applyResult.observe(viewLifecycleOwner) {
            // Every ApplyResult kind carries a Result, so this when covers all kinds without an
            // else and yields that Result.
            val result = when (it) {
                is ApplyResult.Agree -> it.result
                is ApplyResult.Refuse -> it.result
                is ApplyResult.Del -> it.result
                is ApplyResult.AddGroup -> it.result
                is ApplyResult.AddFriends -> it.result
            }
            // On failure the exception's message is shown, or the generic failure text when there
            // is no message.
            if (result.isSuccess) Toast.success(R_string(R.string.toast_operate_success))
            else Toast.ordinary(result.exceptionOrNull()?.message ?: R_string(R.string.toast_operate_failure))
        }
    }

    /**
     * Only the OK button triggers onOk; cancel just closes the dialog.
     */
    private fun confirm(titleId: Int, onOk: ApplyDialogListener) {
        MessageDialog.build().default()
            .setTitle(R_string(titleId))
            .setOkButton(R_string(R.string.dialog_btn_sure))
            .setCancelButton(R_string(R.string.dialog_btn_cancel))
            .setOkButtonClickListener(onOk)
            .show()
    }
}

/*
 * Login screen fragment that validates the account and password fields and, once they pass and the
 * user agreement box is ticked, hands the credentials to the LoginViewModel.
 * bindingFormVerification attaches focus listeners that recolour each field's icon and show or
 * hide its error hint. formVerification then reuses those listeners to run the checks on demand
 * and reads back whichever hint is visible. The agreement text is requested on every onStart and
 * shown through a LiveData observer set up in onViewCreated. The view model is scoped to the host
 * activity, so other fragments in that activity share the same instance.
 */
package com.quatabex.tianshutong.ui.login.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.FragmentLoginBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.toast.Toast
import com.quatabex.tianshutong.ui.base.BaseFragment
import com.quatabex.tianshutong.ui.login.LoginViewModel
import com.quatabex.tianshutong.ui.login.LoginViewModelFactory
import com.quatabex.tianshutong.ui.login.listener.CleanIconTextWatcher
import com.quatabex.tianshutong.ui.login.listener.GroupOnFocusChangeListener
import com.quatabex.tianshutong.ui.login.listener.InputChangeColorOnFocusChangeListener
import com.quatabex.tianshutong.ui.login.listener.InputCheckValueOnFocusChangeListener
import com.quatabex.tianshutong.ui.login.listener.PasswordTextWatcher
import resource.R_color
import resource.R_string
import resource.R_theme_color
import java.util.concurrent.TimeUnit

class LoginFragment : BaseFragment<FragmentLoginBinding>() {

    companion object {
        fun newInstance() = LoginFragment()
    }

    private val loginViewModel: LoginViewModel by activityViewModels { LoginViewModelFactory() }


    /**
     * Must run before any login click, because formVerification calls the focus listeners
     * installed here rather than running its own checks. Each field's listener groups two
     * behaviours: an icon colour change and a value check that drives the field's error hint view.
     */
    private fun bindingFormVerification() {
        // 账号输入框失去焦点事件
        binding.accountInput.onFocusChangeListener =
            GroupOnFocusChangeListener(
                // icon颜色变化
                InputChangeColorOnFocusChangeListener(
                    InputChangeColorOnFocusChangeListener.ChangeView(
                        binding.accountIcon,
                        R_theme_color(R.color.view_input_icon_focus_color),
                        R_color(R.color.view_input_icon_unfocus_color)
                    )
                ), InputCheckValueOnFocusChangeListener(
                    binding.accountInputErrorHint,
                    InputCheckValueOnFocusChangeListener.MobileFormatPolicy(R_string(R.string.view_input_mobile_number))
                )
            )
        //账号输入框内容变化事件
        binding.accountInput.addTextChangedListener(CleanIconTextWatcher(binding.inputAccountCleanIcon))
        //一键清空账号输入框内容
        binding.inputAccountCleanIcon.clicks(disposables = compositeDisposable) listener@{
            binding.accountInput.setText(null)
        }
        // 密码输入框失去焦点事件
        binding.inputPassword.onFocusChangeListener =
            GroupOnFocusChangeListener(
                // icon颜色变化
                InputChangeColorOnFocusChangeListener(
                    InputChangeColorOnFocusChangeListener.ChangeView(
                        binding.passwordIcon,
                        R_theme_color(R.color.view_input_icon_focus_color),
                        R_color(R.color.view_input_icon_unfocus_color)
                    )
                ), InputCheckValueOnFocusChangeListener(
                    binding.passwordInputErrorHint,
                    InputCheckValueOnFocusChangeListener.PasswordLengthPolicy(
                        6,
                        R_string(R.string.view_input_password)
                    )
                )
            )
        //密码输入框内容监听
        binding.inputPassword.addTextChangedListener(PasswordTextWatcher(binding.inputPasswordVisibleIcon))
        // 一键切换密码显示状态
        binding.inputPasswordVisibleIcon.clicks(100, TimeUnit.MILLISECONDS, compositeDisposable) {
            // Switches between masked and plain text. The ic_browse_off icon is shown while the
            // password is readable and ic_browse while it is masked.
            if (binding.inputPassword.transformationMethod is PasswordTransformationMethod) {
                binding.inputPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                it.setImageResource(R.mipmap.ic_browse_off)
            } else {
                binding.inputPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                it.setImageResource(R.mipmap.ic_browse)
            }
            // Moves the cursor to the end of the text after the switch, so the user can keep
            // typing where they left off.
            binding.inputPassword.setSelection(binding.inputPassword.text.length)
        }
    }

    /**
     * 表单校验，返回错误说明
     */
    private fun formVerification(): String? {
        // 校验账号密码是否达标
        mutableListOf<EditText>(binding.accountInput, binding.inputPassword).forEach {
            // Calling the listener with hasFocus false runs the same check as leaving the field.
            // Fields the user never focused still get their error hint updated.
            val listener = it.onFocusChangeListener
            listener.onFocusChange(it, false)
        }
        // The account hint comes first in the list, so its message wins when both fields fail.
        // isShown is true only if the hint and all its ancestors are visible. The method returns
        // null when no hint is showing.
        val errorView = mutableListOf<TextView>(binding.accountInputErrorHint, binding.passwordInputErrorHint)
            .firstOrNull { it.isShown }
        return errorView?.text?.toString()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the agreement text is requested again each time the fragment
        // becomes visible. The observer in onViewCreated receives the result.
        loginViewModel.loadAgreement()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindingFormVerification()

        // 设置用户协议点击事件
        binding.agreement.highlightColor = Color.TRANSPARENT
        loginViewModel.loadAgreement.observe(viewLifecycleOwner) {
            binding.agreement.setText(it)
            // 设置点击事件
            binding.agreement.movementMethod = LinkMovementMethod.getInstance()
        }

        // 登录
        binding.loginBtn.clicks(disposables = compositeDisposable) listener@{
            // Checks run in a fixed order: field format first, then the agreement box, then login.
            // For example, an empty account with the box unticked shows only the account error,
            // and login is not called.
            val message = formVerification()
            if (message != null) {
                Toast.info(message)
                return@listener
            }
            //协议是否选中
            if (!binding.checkBoxAgreement.isChecked) {
                Toast.info(R_string(R.string.toast_agree_user_agreement))
                return@listener
            }
            loginViewModel.login(
                binding.accountInput.text.toString(),
                binding.inputPassword.text.toString()
            )
        }
        // 去注册
        binding.toRegister.clicks(disposables = compositeDisposable) listener@{
            // Navigation to registration is left to the shared view model, so this fragment does
            // not switch screens itself.
            loginViewModel.toRegister()
        }
    }


}

/*
 * Runs the registration screen: each input gets a focus listener that recolors its icon and checks
 * its value into its own error hint, plus a clear button or a password visibility toggle.
 * formVerification reuses those same listeners by sending every input a focus loss and then
 * reading the first error hint that is visible. Submission goes to a LoginViewModel shared with
 * the host activity, and its LiveData fields feed the agreement text, the register result and the
 * captcha image back into the view. bindingFormVerification has to run before any submit, because
 * formVerification calls each input's onFocusChangeListener directly.
 */
package com.quatabex.tianshutong.ui.login.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.fragment.app.activityViewModels
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.FragmentRegisterBinding
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.msg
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

/**
 * The form fields, error hints and icons come from the FragmentRegisterBinding supplied by
 * BaseFragment. Click subscriptions are collected in compositeDisposable.
 */
class RegisterFragment : BaseFragment<FragmentRegisterBinding>() {

    companion object {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

    /**
     * Scoped to the activity through activityViewModels, so other fragments of the same activity
     * see the same instance. The factory is used only when that instance is first created.
     */
    private val loginViewModel: LoginViewModel by activityViewModels { LoginViewModelFactory() }

    /**
     * Wires focus validation, clear icons and password visibility toggles for every form input
     */
    private fun bindingFormVerification() {
        // The grouped listener pairs an icon color change with a value check whose failure message
        // goes to accountInputErrorHint. Every other input below follows the same pattern with its
        // own icon, hint and policy.
        binding.accountInput.onFocusChangeListener =
            GroupOnFocusChangeListener(
                InputChangeColorOnFocusChangeListener(
                    InputChangeColorOnFocusChangeListener.ChangeView(
                        binding.accountIcon,
                        R_theme_color(R.color.view_input_icon_focus_color),
                        R_color(R.color.view_input_icon_unfocus_color)
                    )
                ),
                InputCheckValueOnFocusChangeListener(
                    binding.accountInputErrorHint,
                    InputCheckValueOnFocusChangeListener.MobileFormatPolicy(R_string(R.string.view_input_mobile_number))
                )
            )
        binding.accountInput.addTextChangedListener(CleanIconTextWatcher(binding.inputAccountCleanIcon))
        // Passing null to setText leaves the field empty, so the watcher on accountInput sees the
        // change.
        binding.inputAccountCleanIcon.clicks(disposables = compositeDisposable) { binding.accountInput.setText(null) }


        binding.nickNameInput.onFocusChangeListener =
            GroupOnFocusChangeListener(
                InputChangeColorOnFocusChangeListener(
                    InputChangeColorOnFocusChangeListener.ChangeView(
                        binding.nickNameIcon,
                        R_theme_color(R.color.view_input_icon_focus_color),
                        R_color(R.color.view_input_icon_unfocus_color)
                    )
                ),
                InputCheckValueOnFocusChangeListener(
                    binding.nickNameInputErrorHint,
                    InputCheckValueOnFocusChangeListener.ValueNotNullPolicy(R_string(R.string.view_input_nick_name))
                )
            )
        binding.nickNameInput.addTextChangedListener(CleanIconTextWatcher(binding.inputNickNameCleanIcon))
        binding.inputNickNameCleanIcon.clicks(disposables = compositeDisposable) { binding.nickNameInput.setText(null) }

        // Password fields must pass PasswordLengthPolicy with a value of 6.
        binding.passwordInput.onFocusChangeListener =
            GroupOnFocusChangeListener(
                InputChangeColorOnFocusChangeListener(
                    InputChangeColorOnFocusChangeListener.ChangeView(
                        binding.passwordIcon,
                        R_theme_color(R.color.view_input_icon_focus_color),
                        R_color(R.color.view_input_icon_unfocus_color)
                    )
                ),
                InputCheckValueOnFocusChangeListener(
                    binding.passwordInputErrorHint,
                    InputCheckValueOnFocusChangeListener.PasswordLengthPolicy(
                        6,
                        R_string(R.string.view_input_password)
                    )
                )
            )
        binding.passwordInput.addTextChangedListener(PasswordTextWatcher(binding.passwordVisibleIcon))
        // Clicks are handled through clicks with a 100 millisecond window, and the subscription is
        // held in compositeDisposable.
        binding.passwordVisibleIcon.clicks(
            100,
            TimeUnit.MILLISECONDS,
            compositeDisposable
        ) {
            // The current transformation method decides the direction. Masked text switches to
            // HideReturnsTransformationMethod, which shows plain characters, and the icon becomes
            // ic_browse_off. Otherwise the field is masked again and the icon becomes ic_browse.
            if (binding.passwordInput.transformationMethod is PasswordTransformationMethod) {
                binding.passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                it.setImageResource(R.mipmap.ic_browse_off)
            } else {
                binding.passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
                it.setImageResource(R.mipmap.ic_browse)
            }
            // Replacing the transformation method re-applies the text and moves the cursor to the
            // start. This puts the cursor back after the last character.
            binding.passwordInput.setSelection(binding.passwordInput.text.length)
        }


        // A single check listener carries two policies: the same length rule as the password
        // field, and a comparison against passwordInput. Both policies write into
        // confirmPasswordInputErrorHint.
        binding.confirmPasswordInput.onFocusChangeListener =
            GroupOnFocusChangeListener(
                InputChangeColorOnFocusChangeListener(
                    InputChangeColorOnFocusChangeListener.ChangeView(
                        binding.confirmPasswordIcon,
                        R_theme_color(R.color.view_input_icon_focus_color),
                        R_color(R.color.view_input_icon_unfocus_color)
                    )
                ),
                InputCheckValueOnFocusChangeListener(
                    binding.confirmPasswordInputErrorHint,
                    InputCheckValueOnFocusChangeListener.PasswordLengthPolicy(
                        6,
                        R_string(R.string.view_input_password)
                    ),
                    InputCheckValueOnFocusChangeListener.ConfirmPasswordContrastPolicy(
                        binding.passwordInput,
                        R_string(R.string.view_input_confirm_password_contrast)
                    )
                )
            )
        // Mirrors the password field: it has its own visibility icon and toggle, and it updates
        // the icon and cursor in the same way.
        binding.confirmPasswordInput.addTextChangedListener(PasswordTextWatcher(binding.confirmPasswordVisibleIcon))
        binding.confirmPasswordVisibleIcon.clicks(
            100,
            TimeUnit.MILLISECONDS,
            compositeDisposable
        ) {
            if (binding.confirmPasswordInput.transformationMethod is PasswordTransformationMethod) {
                binding.confirmPasswordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                it.setImageResource(R.mipmap.ic_browse_off)
            } else {
                binding.confirmPasswordInput.transformationMethod = PasswordTransformationMethod.getInstance()
                it.setImageResource(R.mipmap.ic_browse)
            }
            binding.confirmPasswordInput.setSelection(binding.confirmPasswordInput.text.length)
        }



        // The invitation code only has to satisfy ValueNotNullPolicy before submission.
        binding.invitationCodeInput.onFocusChangeListener =
            GroupOnFocusChangeListener(
                InputChangeColorOnFocusChangeListener(
                    InputChangeColorOnFocusChangeListener.ChangeView(
                        binding.invitationCodeIcon,
                        R_theme_color(R.color.view_input_icon_focus_color),
                        R_color(R.color.view_input_icon_unfocus_color)
                    )
                ),
                InputCheckValueOnFocusChangeListener(
                    binding.invitationCodeInputErrorHint,
                    InputCheckValueOnFocusChangeListener.ValueNotNullPolicy(
                        R_string(
                            R.string.view_input_invitation_code
                        )
                    )
                )
            )
        binding.invitationCodeInput.addTextChangedListener(CleanIconTextWatcher(binding.invitationCodeCleanIcon))
        binding.invitationCodeCleanIcon.clicks(disposables = compositeDisposable) { binding.invitationCodeInput.setText(null) }


        // Two separate check listeners share verificationCodeInputErrorHint. One requires a value,
        // and the other compares the input with the view model's code. The code is passed as a
        // lambda, so each check reads the current captcha value, not the one present when the
        // listener was built.
        binding.verificationCodeInput.onFocusChangeListener =
            GroupOnFocusChangeListener(
                InputChangeColorOnFocusChangeListener(
                    InputChangeColorOnFocusChangeListener.ChangeView(
                        binding.verificationCodeIcon,
                        R_theme_color(R.color.view_input_icon_focus_color),
                        R_color(R.color.view_input_icon_unfocus_color)
                    )
                ),
                InputCheckValueOnFocusChangeListener(
                    binding.verificationCodeInputErrorHint,
                    InputCheckValueOnFocusChangeListener.ValueNotNullPolicy(
                        R_string(
                            R.string.view_input_verification_code
                        )
                    )
                ),
                InputCheckValueOnFocusChangeListener(
                    binding.verificationCodeInputErrorHint,
                    InputCheckValueOnFocusChangeListener.ValueEqualPolicy(
                        R_string(R.string.view_input_verification_code_error),
                        { loginViewModel.getVerificationCode() }
                    )
                )
            )
        binding.verificationCodeInput.addTextChangedListener(CleanIconTextWatcher(binding.verificationCodeCleanIcon))
        binding.verificationCodeCleanIcon.clicks(disposables = compositeDisposable) { binding.verificationCodeInput.setText(null) }
    }

    /**
     * Returns the message of the first error hint that is shown, taken in form order, or null when
     * no hint is visible.
     */
    private fun formVerification(): String? {
        val inputViews = listOf(
            binding.accountInput,
            binding.nickNameInput,
            binding.passwordInput,
            binding.confirmPasswordInput,
            binding.invitationCodeInput,
            binding.verificationCodeInput
        )
        val errorViews = listOf(
            binding.accountInputErrorHint,
            binding.nickNameInputErrorHint,
            binding.passwordInputErrorHint,
            binding.confirmPasswordInputErrorHint,
            binding.invitationCodeInputErrorHint,
            binding.verificationCodeInputErrorHint
        )
        // A false focus flag is sent to every input, including fields the user never touched, so
        // that each validator runs now. The call depends on the listeners set in
        // bindingFormVerification.
        inputViews.forEach { it.onFocusChangeListener.onFocusChange(it, false) }
        // isShown is true only when the hint and all of its ancestors are visible. If both the
        // nickname hint and the password hint are visible, the nickname message is returned
        // because that field comes earlier in the list.
        return errorViews.firstOrNull { it.isShown }?.text?.toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Validators and toggles are attached before the register button is wired, so that
        // formVerification finds a listener on every input.
        bindingFormVerification()


        // With a transparent highlight color, tapping a link in the agreement text draws no
        // colored selection box.
        binding.agreement.highlightColor = Color.TRANSPARENT
        loginViewModel.loadAgreement.observe(viewLifecycleOwner) {
            binding.agreement.text = it
            // LinkMovementMethod makes clickable spans in the agreement text respond to taps.
            binding.agreement.movementMethod = LinkMovementMethod.getInstance()
        }


        // registerResult carries a Result. On success a localized toast is shown. On failure the
        // exception's msg() is shown, or an empty string when there is no exception or message.
        loginViewModel.registerResult.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                Toast.success(R_string(R.string.view_registerd_success))
            } else {
                Toast.info(it.exceptionOrNull()?.msg() ?: "")
            }
        }


        // Each new captcha bitmap from the view model replaces the image that is displayed.
        loginViewModel.verificationCodeBitmap.observe(viewLifecycleOwner) {
            binding.verificationCodeCaptchaCanvas.setImageBitmap(it)
        }
        binding.verificationCodeCaptchaCanvas.clicks(
            100,
            TimeUnit.MILLISECONDS,
            compositeDisposable
        ) {
            // Tapping the captcha image asks for a new code. The verification-code check reads the
            // new value on its next run.
            loginViewModel.generateVerificationCode()
        }

        // Submission passes two gates in order: field validation, then the agreement checkbox.
        // Each gate shows a toast and stops on failure.
        binding.registerBtn.clicks(disposables = compositeDisposable) {
            formVerification()?.let {
                Toast.info(it)
                // return@clicks leaves only this click lambda, so no register call is made.
                return@clicks
            }
            //检查是否同意用户协议
            if (!binding.checkBoxAgreement.isChecked) {
                Toast.info(R_string(R.string.toast_agree_user_agreement))
                return@clicks
            }
            // Only account, password, nickname and invitation code are sent. The confirm password
            // and verification code are checked on the device but are not passed to register.
            loginViewModel.register(
                binding.accountInput.text.toString(),
                binding.passwordInput.text.toString(),
                binding.nickNameInput.text.toString(),
                binding.invitationCodeInput.text.toString(),
            )
        }
        binding.toLogin.clicks(disposables = compositeDisposable) {
            // Hands off to the activity's back handling instead of starting a login screen.
            requireActivity().onBackPressed()
        }
        // The first captcha is requested when the view is created, so a code exists before the
        // user can submit.
        loginViewModel.generateVerificationCode()
    }
}

package com.quatabex.tianshutong.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.jpush.android.api.JPushInterface
import com.kongzue.dialogx.dialogs.WaitDialog
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.ActivityLoginBinding
import com.quatabex.tianshutong.expand.msg
import com.quatabex.tianshutong.service.SignalingService
import com.quatabex.tianshutong.toast.Toast
import com.quatabex.tianshutong.ui.base.BaseActivity
import com.quatabex.tianshutong.ui.chat.ChatActivity
import com.quatabex.tianshutong.ui.login.fragment.LoginFragment
import com.quatabex.tianshutong.ui.login.fragment.RegisterFragment
import com.quatabex.tianshutong.ui.login.model.Loading

/**
 * Logs in by itself with a stored token, else shows LoginFragment (RegisterFragment above it on
 * the back stack). On success it reports the push id and opens the chat home.
 */
class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    /** The fragments get this same instance through activityViewModels. */
    private val loginViewModel: LoginViewModel by viewModels { LoginViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loginViewModel.loading.observe(this) {
            when (it) {
                is Loading.Open -> WaitDialog.show(this, it.hint)
                Loading.Close -> WaitDialog.dismiss(this)
            }
        }
        loginViewModel.gotoLoginPage.observe(this) {
            show(LoginFragment.newInstance(), false)
        }
        loginViewModel.toRegisterFragment.observe(this) {
            show(RegisterFragment.newInstance(), true)
        }
        loginViewModel.imConnect.observe(this) {
            val signalingIntent = Intent(this, SignalingService::class.java)
            ContextCompat.startForegroundService(this, signalingIntent.putExtra(SignalingService.DATA_ACCESS_TOKEN, it))
        }
        loginViewModel.loginResult.observe(this) { result ->
            result.onSuccess { userId ->
                val cid = JPushInterface.getRegistrationID(this)
                // The id is empty until the push service has registered the device.
                if (cid.isNotEmpty()) loginViewModel.reportCidJiguang(cid, userId)
                loginViewModel.toChat()
            }.onFailure {
                Toast.info(it.msg())
                // A failed automatic login leaves the form to the user.
                if (supportFragmentManager.findFragmentById(R.id.container) == null) {
                    show(LoginFragment.newInstance(), false)
                }
            }
        }
        loginViewModel.toChat.observe(this) {
            val chatIntent = Intent(this, ChatActivity::class.java)
            // Clearing the task means Back from the chat home cannot return to login.
            chatIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(chatIntent)
        }

        if (savedInstanceState == null) {
            loginViewModel.checkToken()
        }
    }

    private fun show(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_alpha, R.anim.slide_out_alpha, R.anim.slide_in_alpha, R.anim.slide_out_alpha)
            .replace(R.id.container, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }
}

/*
 * Hosts the main screen by placing MainFragment into the container, installing a back-press
 * callback and moving to LoginActivity whenever the view model's toLogin emits. The toLogin
 * observer is bound to this activity's lifecycle, so the push and statistics initialisation and
 * the login start run only while the activity is at least started.
 */
package com.quatabex.tianshutong.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.ActivityMainBinding
import com.quatabex.tianshutong.ui.back.ExitAppOnBackPressedCallback
import com.quatabex.tianshutong.ui.base.BaseActivity
import com.quatabex.tianshutong.ui.login.LoginActivity
import com.quatabex.tianshutong.ui.main.fragment.MainFragment
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.umeng.commonsdk.UMConfigure

class MainActivity : BaseActivity<ActivityMainBinding>() {

    /**
     * Scoped to this activity and built by MainViewModelFactory, so the same instance and its
     * LiveData values survive configuration changes.
     */
    private val mainViewModel by viewModels<MainViewModel> { MainViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(ExitAppOnBackPressedCallback())

        mainViewModel.toLogin.observe(this) {
            // The agreement is accepted: push and statistics start (App.onCreate only pre-initialises them).
            JCollectionAuth.setAuth(this, true)
            JPushInterface.init(this)
            UMConfigure.init(this, "", "", UMConfigure.DEVICE_TYPE_PHONE, "")
            val loginIntent = Intent(this@MainActivity, LoginActivity::class.java)
            // NEW_TASK with CLEAR_TASK finishes every activity in the task, this one included, so
            // Back from login cannot return here.
            loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(loginIntent)
        }

        // On recreation the fragment manager restores the existing MainFragment itself; replacing
        // it again would create a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, MainFragment.newInstance())
                .commitAllowingStateLoss()
        }

        // If this instance is not the first activity of its task, it finishes at once and leaves
        // the existing stack as it was.
        if (!isTaskRoot) {
            finish()
        }
    }
}

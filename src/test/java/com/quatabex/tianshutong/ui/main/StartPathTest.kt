/*
 * Follows the app's start path from MainActivity through the agreement dialog to LoginActivity and
 * on to ChatActivity, against a LocalServer. idleUntil pumps the main looper, and startedBy waits
 * for the next Intent an activity sends. launchToLogin builds the launcher, agrees when the dialog
 * shows and builds LoginActivity from the Intent actually sent, so the later tests start where a
 * user would. The tests cover first and later starts, registering with a valid or a faulty form, a
 * wrong password, and automatic login with a stored token, including refresh of an expired one.
 */
package com.quatabex.tianshutong.ui.main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Spanned
import android.view.KeyEvent
import android.text.style.ClickableSpan
import androidx.lifecycle.ViewModelProvider
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.network.LocalServer
import com.quatabex.tianshutong.service.SignalingService
import com.quatabex.tianshutong.toast.Toast
import com.quatabex.tianshutong.ui.chat.ChatActivity
import com.quatabex.tianshutong.ui.login.LoginActivity
import com.quatabex.tianshutong.ui.login.LoginViewModel
import com.quatabex.tianshutong.ui.login.LoginViewModelFactory
import com.quatabex.tianshutong.ui.login.fragment.LoginFragment
import com.quatabex.tianshutong.ui.login.fragment.RegisterFragment
import com.quatabex.tianshutong.ui.login.model.Loading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.ChatServer
import resource.R_string

@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    private val local = LocalServer()
    /**
     * Token table of the local database, read to compare the active access token with what the app
     * used.
     */
    private val tokens = local.db.tokenDao()

    @After
    fun stop() = local.stop()

    /** Runs the main looper until [condition] holds; the condition is asked once per round. */
    private fun idleUntil(condition: () -> Boolean) {
        // Fails after 15 seconds. Each round idles the main looper, then sleeps 20 ms so work on
        // other threads can post back.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * nextStartedActivity removes the Intent from the shadow's queue, so each call consumes one
     * started activity. Once an Intent is found the elvis keeps it and the loop ends.
     */
    private fun startedBy(activity: Activity): Intent {
        var intent: Intent? = null
        idleUntil { intent = intent ?: shadowOf(activity).nextStartedActivity; intent != null }
        return intent!!
    }

    /**
     * Only a dialog still showing counts, so a dismissed agreement dialog reads as null.
     */
    private fun agreementDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The launcher; agrees when the agreement shows; then the login screen from the Intent the launcher sends. */
    private fun launchToLogin(): LoginActivity {
        ShadowDialog.reset() // the dialog of an earlier start stays up: its activity is never finished here
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var started: Intent? = null
        // Stops on whichever comes first: a started Intent, when the agreement was accepted on an
        // earlier start, or the agreement dialog on a first start.
        idleUntil { started = shadowOf(main).nextStartedActivity; started != null || agreementDialog() != null }
        // Agrees only when the dialog is up. In that case no Intent has been sent yet, and the
        // next line waits for it.
        agreementDialog()?.findViewById<android.view.View>(R.id.agree)?.performClick()
        val intent = started ?: startedBy(main)
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // LoginActivity is built from the launcher's own Intent so its component, flags and extras
        // are the ones the app sent.
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /**
     * The flags must equal exactly NEW_TASK or CLEAR_TASK, so the chat home replaces the login
     * task and no other flag may be set.
     */
    private fun assertOpensChat(login: LoginActivity) = startedBy(login).run {
        assertEquals(ChatActivity::class.java.name, component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, flags)
    }

    /**
     * Reified so the is-check can test the fragment class; it waits because fragment transactions
     * land on the main looper.
     */
    private inline fun <reified F> LoginActivity.fragment(): F {
        idleUntil { supportFragmentManager.findFragmentById(R.id.container) is F }
        return supportFragmentManager.findFragmentById(R.id.container) as F
    }

    @Test
    fun firstStartShowsTheAgreementAndAgreeingOpensLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { agreementDialog() != null }
        val dialog = agreementDialog()!!
        // Back on the agreement only prompts; the dialog stays up.
        Toast.init(main.application)
        // A back press is sent as a down event then an up event, like a real key.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        assertEquals(main.getString(R.string.toast_exit_prompt), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        val content = dialog.findViewById<android.widget.TextView>(R.id.content)!!
        // Index 1 among the agreement text's clickable spans is the link whose click opens the
        // privacy page checked below.
        val privacy = (content.text as Spanned).run { getSpans(0, length, ClickableSpan::class.java)[1] }
        privacy.onClick(content)
        // The page to open travels in the "url" extra of the Intent the link starts.
        assertEquals("https://oss.app.example/protocol/privacy.html", startedBy(main).getStringExtra("url"))
        dialog.findViewById<android.view.View>(R.id.agree)!!.performClick()
        // Agreeing starts LoginActivity, which clears the task like the chat home does.
        val login = startedBy(main)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
    }

    @Test
    fun laterStartGoesStraightToLogin() {
        // The first launch accepts the agreement, so the second start must skip the dialog.
        launchToLogin()
        // Cleared again so a dialog from the first launch cannot count as one shown by the second.
        ShadowDialog.reset()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, startedBy(main).component!!.className)
        assertNull(agreementDialog())
    }

    /**
     * The nickname and invitation code are fixed, and the agreement box is always ticked, so only
     * the four given fields can make the form fail; the last step taps register.
     */
    private fun RegisterFragment.fill(phone: String, password: String, confirm: String, captcha: String) = binding.run {
        accountInput.setText(phone)
        nickNameInput.setText("Alice")
        passwordInput.setText(password)
        confirmPasswordInput.setText(confirm)
        invitationCodeInput.setText("FIRST")
        verificationCodeInput.setText(captcha)
        checkBoxAgreement.isChecked = true
        registerBtn.performClick()
    }

    @Test
    fun registerWithAValidFormLogsInAndOpensTheChatHome() {
        val login = launchToLogin()
        login.fragment<LoginFragment>().binding.toRegister.performClick()
        // Fetches the LoginViewModel from the activity's ViewModel store; its verification code is
        // the value typed into the form.
        val viewModel = ViewModelProvider(login, LoginViewModelFactory())[LoginViewModel::class.java]
        login.fragment<RegisterFragment>().fill("13800000001", "secret1", "secret1", viewModel.getVerificationCode().uppercase())
        assertOpensChat(login)
        // The stored active user carries the nickname typed in the form.
        val user = runBlocking(Dispatchers.IO) { local.loginDataSource.userByActivation()!! }
        assertEquals("Alice", user.nickName)
        val token = runBlocking(Dispatchers.IO) { tokens.tokenByActivation()!!.accessToken }
        // SignalingService is started with the access token now stored as active.
        assertEquals(token, shadowOf(login).nextStartedService.getStringExtra(SignalingService.DATA_ACCESS_TOKEN))
    }

    @Test
    fun registerFormErrorsShowTheirHintAndSendNothing() {
        val login = launchToLogin()
        login.fragment<LoginFragment>().binding.toRegister.performClick()
        val register = login.fragment<RegisterFragment>()
        val viewModel = ViewModelProvider(login, LoginViewModelFactory())[LoginViewModel::class.java]
        // Read once and reused; the first case appends "x" to make it wrong.
        val code = viewModel.getVerificationCode()
        val loads = mutableListOf<Loading>()
        viewModel.loading.observeForever { loads += it }
        // Each case holds the form inputs, the hint view that must appear and the string resource
        // expected in both the hint and the toast. "1380000" has seven digits, "12345" is a
        // five-character password, and "secret1" and "secret2" differ.
        val cases = listOf(
            Triple(arrayOf("13800000001", "secret1", "secret1", code + "x"), register.binding.verificationCodeInputErrorHint, R.string.view_input_verification_code_error),
            Triple(arrayOf("1380000", "secret1", "secret1", code), register.binding.accountInputErrorHint, R.string.view_input_mobile_number),
            Triple(arrayOf("13800000001", "12345", "12345", code), register.binding.passwordInputErrorHint, R.string.view_input_password),
            Triple(arrayOf("13800000001", "secret1", "secret2", code), register.binding.confirmPasswordInputErrorHint, R.string.view_input_confirm_password_contrast),
        )
        for ((input, hint, message) in cases) {
            Thread.sleep(1000) // the button takes one tap a second
            register.fill(input[0], input[1], input[2], input[3])
            // Lets the click's validation update the hint and show the toast before they are read.
            ShadowLooper.idleMainLooper()
            assertTrue(hint.isShown)
            // R_string turns the resource id into its text for comparison.
            assertEquals(R_string(message), hint.text.toString())
            assertEquals(R_string(message), ShadowToast.getTextOfLatestToast())
        }
        assertTrue(loads.none { it is Loading.Open }) // register() never ran
    }

    @Test
    fun loginWithAWrongPasswordShowsTheServersMessage() {
        // Signs up, then logs out so no stored token can skip the login form.
        runBlocking(Dispatchers.IO) {
            local.signUp("13800000001", "Alice")
            local.loginDataSource.logout()
        }
        val login = launchToLogin()
        login.fragment<LoginFragment>().binding.run {
            accountInput.setText("13800000001")
            inputPassword.setText("wrong1")
            checkBoxAgreement.isChecked = true
            loginBtn.performClick()
        }
        // Waits until the server's error text arrives as a toast.
        idleUntil { ShadowToast.getTextOfLatestToast() == "密码错误" }
        // A failed login opens no screen.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun storedTokenLogsInByItselfAndAnExpiredOneIsRefreshed() {
        runBlocking(Dispatchers.IO) { local.signUp("13800000001", "Alice") }
        // The sign-up left a stored token, so the login screen opens the chat home without any
        // input.
        assertOpensChat(launchToLogin())

        // With a lifetime of 0 seconds the token from this login is already expired. The lifetime
        // is set back to 1800 before the next launch so the refreshed token is valid.
        ChatServer.setAccessTokenSeconds(0)
        val expired = runBlocking(Dispatchers.IO) { local.loginRepository.login("13800000001", "secret1").getOrThrow() }
        ChatServer.setAccessTokenSeconds(1800)
        assertOpensChat(launchToLogin())
        // The active token no longer equals the expired one, so it was replaced on the way to the
        // chat home.
        assertNotEquals(expired.accessToken, runBlocking(Dispatchers.IO) { tokens.tokenByActivation()!!.accessToken })
    }
}

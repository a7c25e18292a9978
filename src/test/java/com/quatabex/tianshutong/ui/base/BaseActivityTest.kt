/*
 * Checks that BaseActivity sets the binding's root as its content view, and that a "tokenExpired"
 * event on LiveEventBus sends the user to the login screen in a fresh task.
 */
package com.quatabex.tianshutong.ui.base

import android.content.Intent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quatabex.tianshutong.databinding.ToastWarnBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    /**
     * A concrete subclass is needed to build the activity. The binding type only decides which
     * layout gets inflated.
     */
    class Host : BaseActivity<ToastWarnBinding>()

    @Test
    fun expiredTokenSendsTheUserToLogin() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        /**
         * The binding's root must sit directly inside android.R.id.content.
         */
        assertSame(activity.binding.root.parent, activity.findViewById(android.R.id.content))

        LiveEventBus.get("tokenExpired", Unit::class.java).post(Unit)
        /**
         * Idling the main looper delivers the posted event.
         */
        ShadowLooper.idleMainLooper()
        val login = shadowOf(activity).nextStartedActivity
        assertEquals("com.quatabex.tianshutong.ui.login.LoginActivity", login.component!!.className)
        /**
         * The flags must be exactly NEW_TASK and CLEAR_TASK, so the login screen replaces the
         * whole task.
         */
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
    }
}

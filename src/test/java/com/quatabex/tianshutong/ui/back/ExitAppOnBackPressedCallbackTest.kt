/*
 * Checks the double-back exit. The first back press only shows the exit prompt, and the second
 * starts the home screen and finishes the activity after a delay.
 */
package com.quatabex.tianshutong.ui.back

import android.content.Intent
import androidx.activity.ComponentActivity
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.toast.Toast
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExitAppOnBackPressedCallbackTest {
    @Test
    fun firstBackOnlyPromptsAndSecondLeavesTheApp() {
        val app = RuntimeEnvironment.getApplication()
        Toast.init(app)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Added after the activity's own callbacks, so this callback takes the back presses.
        activity.onBackPressedDispatcher.addCallback(ExitAppOnBackPressedCallback())

        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(app.getString(R.string.toast_exit_prompt), ShadowToast.getTextOfLatestToast())
        // The first press starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.onBackPressedDispatcher.onBackPressed()
        // The second press starts an Intent with the HOME category, but finishing is deferred.
        assertTrue(shadowOf(activity).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertFalse(activity.isFinishing)
        // Advancing the main looper 1.5 s runs the posted finish.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertTrue(activity.isFinishing)
    }
}

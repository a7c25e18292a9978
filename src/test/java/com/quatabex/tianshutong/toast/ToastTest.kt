/*
 * Checks every toast kind after Toast.init. Ordinary and info toasts are read as plain toast text,
 * success and warn are read from the message TextView of the toast's custom view, and all four
 * count as shown.
 */
package com.quatabex.tianshutong.toast

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToastTest {
    /**
     * Toast.getView is deprecated but is the only way to reach a custom toast's view.
     */
    @Suppress("DEPRECATION")
    private fun customText() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)!!.text

    @Test
    fun eachKindShowsItsText() {
        Toast.init(RuntimeEnvironment.getApplication())
        Toast.ordinary("ordinary")
        assertEquals("ordinary", ShadowToast.getTextOfLatestToast())
        Toast.info("info")
        assertEquals("info", ShadowToast.getTextOfLatestToast())
        Toast.success("saved")
        assertEquals("saved", customText())
        Toast.warn("careful")
        assertEquals("careful", customText())
        assertEquals(4, ShadowToast.shownToastCount())
    }
}

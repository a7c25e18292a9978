/*
 * Back finishes whichever activity GlobalActivity reports as current, and does nothing when it
 * reports none.
 */
package com.quatabex.tianshutong.ui.back

import androidx.activity.OnBackPressedCallback
import com.quatabex.tianshutong.context.GlobalActivity

/**
 * Back closes the activity in front.
 */
class FinishActivityOnBackPressedCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        GlobalActivity.getCurrentActivity()?.finish()
    }
}

package com.quatabex.tianshutong.ui.back

import androidx.activity.OnBackPressedCallback
import com.quatabex.tianshutong.dialog.ExitAppCustomDialogOnBackPressedListener

/**
 * Back on a screen follows the same rule as back on the exit dialog: the first press prompts, a
 * second one within two seconds leaves the app.
 */
class ExitAppOnBackPressedCallback : OnBackPressedCallback(true) {
    private val listener = ExitAppCustomDialogOnBackPressedListener()

    override fun handleOnBackPressed() {
        listener.onBackPressed(null)
    }
}

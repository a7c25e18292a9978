/*
 * Gives a MessageDialog one shared setup (automatic theme, the app's enter and exit animations,
 * fragment-based display and a mask color) and returns the result so calls can chain.
 */
package com.quatabex.tianshutong.expand

import com.quatabex.tianshutong.R
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.MessageDialog
import resource.R_color

fun MessageDialog.default(): MessageDialog {
    return setTheme(DialogX.THEME.AUTO)
        .setAnimResId(R.anim.slide_in_alpha, R.anim.slide_out_alpha)
        .setDialogImplMode(DialogX.IMPL_MODE.DIALOG_FRAGMENT)
        .setMaskColor(R.color.color_mask.R_color())
}

/*
 * Recolors icons when an input gains or loses focus, wrapping each ChangeView's chosen color in a
 * single-color ColorStateList.
 */
package com.quatabex.tianshutong.ui.login.listener

import android.content.res.ColorStateList
import android.view.View
import com.quatabex.tianshutong.expand.ternary
import com.google.android.material.imageview.ShapeableImageView

class InputChangeColorOnFocusChangeListener(private vararg val changeView: ChangeView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        changeView.forEach {
            // ternary picks between focusColor and unfocusColor by hasFocus; both are ARGB color
            // ints, as ColorStateList.valueOf expects.
            val tint = hasFocus.ternary(it.focusColor, it.unfocusColor)
            it.icon.imageTintList = ColorStateList.valueOf(tint)
        }
    }
    data class ChangeView(val icon: ShapeableImageView, val focusColor: Int, val unfocusColor: Int) {
    }
}

/*
 * Lifts a view above the soft keyboard: each layout pass measures how much of the root lies below
 * the visible window frame, then sets the view's bottom margin to any excess over the first
 * measurement.
 */
package com.quatabex.tianshutong.ui.message.listener

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * @Description 键盘高度适配全局布局
 */
class KeyboardHeightAdaptationOnGlobalLayoutListener(
    val root: View,
    val change:View
):ViewTreeObserver.OnGlobalLayoutListener {

    private var boundary: Int? = null

    override fun onGlobalLayout() {
        val visibleFrame = Rect()
        root.getWindowVisibleDisplayFrame(visibleFrame)
        // For example, a root 2000 tall with a visible frame of 0..1200 gives 800; a baseline of
        // 100 makes the margin 700.
        val heightDifference: Int = root.height - (visibleFrame.bottom - visibleFrame.top)

        boundary?.let { border ->
            val before = (change.layoutParams as ConstraintLayout.LayoutParams).bottomMargin
            //键盘被呼出了吗
            if (border<heightDifference){
                (change.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = heightDifference - border
            }else{
                (change.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = 0
            }
            // Only a changed margin asks for another layout; asking on every pass never settles.
            if (before != (change.layoutParams as ConstraintLayout.LayoutParams).bottomMargin) change.requestLayout()
        } ?: let {
            // The first pass only records this baseline, and no margin is set until the next pass.
            boundary = heightDifference
        }
    }
}

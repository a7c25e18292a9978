/*
 * Reads the default display's pixel width and height and scales each by its factor, e.g. x = 0.5
 * on a 1080-pixel width gives 540.
 */
package com.quatabex.tianshutong.expand

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager

fun Context.getScreenSize(x: Float = 1f, y: Float = 1f): Point {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val metrics = DisplayMetrics()
    wm.defaultDisplay.getMetrics(metrics)
    return Point((metrics.widthPixels * x).toInt(), (metrics.heightPixels * y).toInt())
}

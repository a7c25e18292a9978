/*
 * Reads a typed Parcelable extra, using the class-checked lookup on Android 13 and later and the
 * deprecated untyped lookup below it.
 */
package com.quatabex.tianshutong.expand

import android.content.Intent
import android.os.Build
import android.os.Parcelable

inline fun <reified T : Parcelable> Intent.getParcelableExtraAuto(name: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(name, T::class.java)
    } else @Suppress("DEPRECATION") getParcelableExtra(name)
}

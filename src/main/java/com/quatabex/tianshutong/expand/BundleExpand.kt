/*
 * Reads a Parcelable from a Bundle by key, using the class-typed getParcelable from API 33 onward
 * and the deprecated untyped one before that.
 */
package com.quatabex.tianshutong.expand

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.os.Parcelable

/**
 * 从包中获取可序列化对象
 *
 * @param name 名称路径
 */
@Suppress("DEPRECATION")
inline fun <reified T : Parcelable> Bundle.getParcelableExtraAuto(name: String): T? {
    return if (SDK_INT >= TIRAMISU) {
        getParcelable(name, T::class.java)
    } else {
        getParcelable(name)
    }
}

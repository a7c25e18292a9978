/*
 * Sealed loading state: Open carries a hint, and Close carries nothing.
 */
package com.quatabex.tianshutong.ui.login.model

sealed class Loading {
    data class Open(val hint: String) : Loading()
    data object Close : Loading()
}

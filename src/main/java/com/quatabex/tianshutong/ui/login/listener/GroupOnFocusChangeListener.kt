/*
 * Passes one focus change on to each wrapped listener, in the order they were given.
 */
package com.quatabex.tianshutong.ui.login.listener

import android.view.View

class GroupOnFocusChangeListener<T : View.OnFocusChangeListener>(private vararg val listener: T) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        listener.forEach { it.onFocusChange(v, hasFocus) }
    }
}

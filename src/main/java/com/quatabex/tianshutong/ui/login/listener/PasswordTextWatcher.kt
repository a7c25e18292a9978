/*
 * Shows the single icon while the watched text is non-empty and sets it INVISIBLE, which keeps its
 * space, when empty; the other callbacks do nothing.
 */
package com.quatabex.tianshutong.ui.login.listener

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class PasswordTextWatcher(private val icon: View) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null && s.isNotEmpty()) icon.visibility = View.VISIBLE
        else icon.visibility = View.INVISIBLE
    }

    override fun afterTextChanged(s: Editable?) {

    }
}

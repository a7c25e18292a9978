/*
 * Shows every given icon while the watched text is non-empty and sets them INVISIBLE, which keeps
 * their layout space, once it is empty; only onTextChanged acts.
 */
package com.quatabex.tianshutong.ui.login.listener

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class CleanIconTextWatcher(private vararg val icon: View) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null && s.isNotEmpty()) icon.forEach { it.visibility = View.VISIBLE }
        else icon.forEach { it.visibility = View.INVISIBLE }
    }

    override fun afterTextChanged(s: Editable?) {

    }
}

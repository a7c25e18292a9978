/*
 * Checks an EditText when it loses focus by running the policies in order. The first message
 * returned is shown in textView; if every policy returns null, the label is hidden and cleared.
 */
package com.quatabex.tianshutong.ui.login.listener

import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.util.Locale

class InputCheckValueOnFocusChangeListener<T : InputCheckValueOnFocusChangeListener.Policy>
    (private val textView: TextView, private vararg val policy: T) : View.OnFocusChangeListener {
    interface Policy {
        fun check(value: String?): String?
    }

    class PasswordLengthPolicy(private val length: Int, private val msg: String) : Policy {
        override fun check(value: String?): String? {
            // Fails on null or short input: with length 6, "abc" fails and "abcdef" passes.
            return if (value == null || value.length < length) msg else null
        }
    }

    class ValueNotNullPolicy(private val msg: String) : Policy {
        override fun check(value: String?): String? {
            // Only the empty string fails; null passes.
            if (value != null && value.length == 0) return msg
            return null
        }
    }

    class ValueEqualPolicy(private val msg: String, private val value: () -> String) : Policy {
        override fun check(inputValue: String?): String? {
            // Both sides are lowercased with Locale.ROOT, so "AbC" matches "abc"; value() is read
            // again on every check.
            val lowerInput = inputValue?.lowercase(Locale.ROOT)
            val lowerExpected = value().lowercase(Locale.ROOT)
            if (lowerInput != lowerExpected) {
                return msg
            }
            return null
        }
    }

    class MobileFormatPolicy(private val msg: String) : Policy {
        /**
         * Eleven digits, a 1 then 3-9 then nine more: "13812345678" passes, "12812345678" fails.
         */
        private val phoneRegex = "^[1][3-9]\\d{9}$".toRegex()
        override fun check(value: String?): String? {
            return if (value == null || !phoneRegex.matches(value)) msg else null
        }
    }

    class ConfirmPasswordContrastPolicy(private val inputPassword: EditText, private val msg: String) : Policy {
        override fun check(value: String?): String? {
            // Exact, case-sensitive match against the password field's current text.
            return if (inputPassword.text.toString() != value) msg else null
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val input = (v as? EditText)?.run {
                text
            }.toString()
            policy.forEach {
                val check = it.check(input)
                if (check != null) {
                    if (!textView.isShown) textView.visibility = View.VISIBLE
                    textView.text = check
                    return
                }
            }
            textView.visibility = View.INVISIBLE
            textView.text = null
        }
    }
}

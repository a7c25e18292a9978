/*
 * Shows plain system toasts, short or long, and short toasts whose view is an inflated success or
 * warning layout with the text set in its message view. Every call uses the context stored by
 * init, so until init runs each one throws because the lateinit field is still unset.
 */
package com.quatabex.tianshutong.toast

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.quatabex.tianshutong.databinding.ToastSuccessBinding
import com.quatabex.tianshutong.databinding.ToastWarnBinding

/**
 * App-wide toasts on the application context; init must run before the first one.
 */
object Toast {
    private lateinit var context: Context

    fun init(context: Context) {
        // Storing the application context means this object never keeps a destroyed activity
        // alive.
        this.context = context.applicationContext
    }

    fun ordinary(text: String) = android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show()

    fun info(text: String) = android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_LONG).show()

    fun success(text: String) =
        show(ToastSuccessBinding.inflate(LayoutInflater.from(context)).also { it.message.text = text }.root)

    fun warn(text: String) =
        show(ToastWarnBinding.inflate(LayoutInflater.from(context)).also { it.message.text = text }.root)

    @Suppress("DEPRECATION")
    private fun show(view: View) = android.widget.Toast(context).also {
        it.view = view
        it.duration = android.widget.Toast.LENGTH_SHORT
    }.show()
}

/*
 * Shows a draggable EasyFloat window for an ongoing call under a fixed tag, so at most one exists
 * at a time. show fills in the caller name and registers a callback with CallStateManager that
 * writes the running time into the window. dismiss closes the window and unregisters that
 * callback. Tapping the expand area switches to full mode, opens RtcActivity with the same message
 * and dismisses the window.
 */
package com.quatabex.tianshutong.ui.message.rtc

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.quatabex.tianshutong.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern

class GlobalFloatManager {

    private val FLOAT_TAG = "call_float"

    // Listener registered by the current float window, kept so it can be removed again
    private var timeUpdateListener: ((String) -> Unit)? = null

    fun show(context: Context, rtcMessage: String, callerName: String) {
        //避免重复添加浮窗
        if (isShowing()) return
        EasyFloat.with(context)
            .setLayout(R.layout.call_float_layout) { floatView ->
                floatView.findViewById<TextView>(R.id.tvCallerName)!!.text = callerName
                val expandArea = floatView.findViewById<View>(R.id.expandArea)!!
                expandArea.setOnClickListener {
                    expandCall(context, rtcMessage)
                }
                // The exact lambda instance is stored because removing it from CallStateManager's
                // list needs that same instance.
                val listener: (String) -> Unit = { time ->
                    floatView.findViewById<TextView>(R.id.tvCallTime)?.text = time
                }
                timeUpdateListener = listener
                CallStateManager.addTimeUpdateListener(listener)
            }
            .setTag(FLOAT_TAG)
            .setGravity(Gravity.END or Gravity.TOP, 0, 100)
            .setDragEnable(true)
            .setShowPattern(ShowPattern.ALL_TIME)
            .show()
    }

    fun dismiss() {
        EasyFloat.dismiss(FLOAT_TAG)
        // Unregistering stops the ticking loop from writing into a closed view.
        timeUpdateListener?.let { CallStateManager.removeTimeUpdateListener(it) }
        timeUpdateListener = null
    }

    fun isShowing(): Boolean = EasyFloat.getFloatView(FLOAT_TAG) != null

    private fun expandCall(context: Context, rtcMessage: String) {
        CallStateManager.switchToFullMode()
        RtcActivity.start(context, rtcMessage,true)
        // Dismissing after the activity starts also releases the time listener.
        dismiss()
    }
}

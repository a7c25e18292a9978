/*
 * View extension helpers for tabs, click and text streams, the soft keyboard and visibility. The
 * click and text helpers subscribe RxBinding streams and add them to a caller-supplied
 * CompositeDisposable, so the caller clears it when the screen is torn down to stop callbacks.
 * Keyboard helpers focus the field before talking to the InputMethodManager.
 */
package com.quatabex.tianshutong.expand

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.quatabex.tianshutong.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

fun TabLayout.addTabSelectedListener(
    listener: (TabLayout.Tab) -> Unit
) {
    // Only selection is forwarded; tapping the already selected tab reaches onTabReselected, which
    // does nothing.
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            listener(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    })
}

fun <T : View> T.clicks(
    windowDuration: Long = 1L,
    unit: TimeUnit = TimeUnit.SECONDS,
    disposables: CompositeDisposable,
    onClick: (T) -> Unit
) {
    // throttleFirst lets the first click through and drops any others for the next window (one
    // second by default). Clearing disposables stops further callbacks. A view bound again (a
    // recycled row) first releases the subscription whose listener the new one replaces.
    (getTag(R.id.clicks_subscription) as? Disposable)?.let { disposables.remove(it) }
    // The tag keeps this subscription so the next bind on the same view can remove it.
    disposables.add(
        this.clicks()
            .throttleFirst(windowDuration, unit)
            .subscribe {
                // The callback gets the view with its own concrete type T.
                onClick(this)
            }
            .also { setTag(R.id.clicks_subscription, it) }
    )
}

fun <T : EditText> T.closeKeyboard() {
    // Focus comes first so the field owns the window token being hidden.
    this.requestFocus()
    context.getSystemService(InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * 获取视图的布局参数
 * @receiver View      视图
 * @return LP:LayoutParams 重载类型
 */
inline fun <reified LP : ViewGroup.LayoutParams> View.getLayoutParamsAuto() =
    layoutParams as LP

fun <T : View> T.isGone(): Boolean {
    return visibility == View.GONE
}

fun <T : View> T.isInvisible(): Boolean {
    return visibility == View.INVISIBLE
}

fun <T : View> T.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun <T : View> T.setGone() {
    visibility = View.GONE
}

fun <T : View> T.setInvisible() {
    visibility = View.INVISIBLE
}

fun <T : View> T.setVisible() {
    visibility = View.VISIBLE
}

fun <T : EditText> T.showKeyboard() {
    // The keyboard is shown for the focused view, so focus is requested before the call.
    this.requestFocus()
    context.getSystemService(InputMethodManager::class.java)
        ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun <T : TextView> T.textChanges(
    timeout: Long = 300L,
    unit: TimeUnit = TimeUnit.MILLISECONDS,
    disposables: CompositeDisposable,
    onChange: (CharSequence) -> Unit
) {
    // RxBinding emits the current text on subscribe, so onChange also fires once after the timeout
    // without typing.
    disposables.add(
        this.textChanges()
            .debounce(timeout, unit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onChange(it)
            }
    )
}

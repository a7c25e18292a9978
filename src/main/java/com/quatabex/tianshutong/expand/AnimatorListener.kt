/*
 * Adapts Animator.AnimatorListener to four optional lambdas, one for each event. Each override
 * passes the animator to its lambda and does nothing when that lambda is null, so callers set only
 * the events they need.
 */
package com.quatabex.tianshutong.expand

import android.animation.Animator

class AnimatorListener : Animator.AnimatorListener {
  var onStart: ((animation: Animator) -> Unit)? = null
  var onEnd: ((animation: Animator) -> Unit)? = null
  var onCancel: ((animation: Animator) -> Unit)? = null
  var onRepeat: ((animation: Animator) -> Unit)? = null
  override fun onAnimationStart(animation: Animator) {
    onStart?.invoke(animation)
  }

  override fun onAnimationEnd(animation: Animator) {
    onEnd?.invoke(animation)
  }

  override fun onAnimationCancel(animation: Animator) {
    onCancel?.invoke(animation)
  }

  override fun onAnimationRepeat(animation: Animator) {
    onRepeat?.invoke(animation)
  }
}

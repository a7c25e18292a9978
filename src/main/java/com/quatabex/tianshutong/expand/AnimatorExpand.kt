/*
 * Extensions that build float ObjectAnimators on views and attach listeners to them. animatorFloat
 * animates between two values with the receiver view as target, and by default takes its duration
 * from systemAnimTime. That duration is the global transition animation scale, 1 when unset, times
 * 200 ms: a scale of 0.5 gives 100 ms and a scale of 0 gives 0. onStart and onEnd each wrap one
 * phase callback in a full listener and hand it the animator's target as a View, while
 * updateTopMargin writes each frame's value into the target's top margin.
 */
package com.quatabex.tianshutong.expand

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import com.quatabex.tianshutong.App

/**
 * 根据起止值创建ObjectAnimator
 */
fun <T : View> T.animatorFloat(
  start: Float,
  end: Float,
  duration: Long = systemAnimTime(),
  update: ((value: Float, target: T) -> Unit)? = null
): ObjectAnimator =
  ObjectAnimator().also {
    it.setFloatValues(start, end)
    it.duration = duration
    it.target = this
    // An update listener is added only when update is given; otherwise the animator carries no
    // per-frame callback.
    if (update != null) it.addUpdateListener(DelegatingUpdateListener(update, this, 0))
  }

/** Hands one frame's value and the target view to an animatorFloat update. */
fun invokeUpdateCallback(update: (value: Float, target: View) -> Unit, target: View, animation: ValueAnimator) =
  update(animation.animatedValue as Float, target)

/**
 * 返回系统动画时长
 */
fun systemAnimTime() = (Settings.Global.getFloat(
    App.application.contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 1f
  ) * 200).toLong()

/**
 * 动画结束时回调，参数为动画目标View
 */
fun ObjectAnimator.onEnd(end: (animator: Animator, target: View) -> Unit) = this.apply {
  addListener(object : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
      // The cast relies on the target being a View, which animatorFloat guarantees; Android also
      // calls onAnimationEnd after a cancel, so end runs for cancelled animations too.
      end.invoke(animator, (animator as ObjectAnimator).target as View)
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
  })
}

/**
 * 动画开始时回调，参数为动画目标View
 */
fun ObjectAnimator.onStart(start: (animator: Animator, target: View) -> Unit) = this.apply {
  addListener(object : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
      // Only the start phase is forwarded; the other three events are left as no-ops.
      start.invoke(animator, (animator as ObjectAnimator).target as View)
    }

    override fun onAnimationEnd(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
  })
}

/**
 * 将动画值作为目标View的上边距
 */
fun ObjectAnimator.topMargin() = this.apply {
  addUpdateListener(ExpandUpdateListener())
}

/**
 * Requires the target's layoutParams to be MarginLayoutParams, or the cast throws; the float is
 * truncated toward zero, so 12.7 becomes a 12 px margin.
 */
fun updateTopMargin(animation: ValueAnimator) {
  val value = animation.animatedValue as Float
  val view = (animation as ObjectAnimator).target as View
  (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = value.toInt()
  // Changing the params object in place does not schedule a layout pass, so one is requested here
  // to show the new margin.
  view.requestLayout()
}

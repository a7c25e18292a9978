/*
 * Stateless listener passing each animator frame to AnimatorExpandKt.updateTopMargin; one instance
 * can serve several animators.
 */
package com.quatabex.tianshutong.expand;

import android.animation.ValueAnimator;

public final class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    AnimatorExpandKt.updateTopMargin(valueAnimator);
  }
}

/*
 * One animator update listener class covers several behaviours, picked by the type fixed at
 * construction, with target and argument untyped and cast per case. Type 0 forwards the animator
 * and a View to a Function2 via AnimatorExpandKt.invokeUpdateCallback; type 1 applies the animated
 * float as elevation; any other type throws.
 */
package com.quatabex.tianshutong.expand;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.ExpandCollapseAnimationHelper;
import com.google.android.material.shape.MaterialShapeDrawable;

import kotlin.jvm.functions.Function2;

public final class DelegatingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final int type;

  public final Object target;

  public final Object argument;

  public DelegatingUpdateListener(Object target, Object argument, int type) {
    this.type = type;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    switch (this.type) {
      case 0:
        // Here target must be the Function2 and argument the View, or the first frame throws
        // ClassCastException.
        AnimatorExpandKt.invokeUpdateCallback((Function2) this.target, (View) this.argument, valueAnimator);
        return;
      case 1:
        // The app bar's lift-on-scroll elevation, on its background and status bar foreground.
        float elevation = (float) valueAnimator.getAnimatedValue();
        ((MaterialShapeDrawable) this.argument).setElevation(elevation);
        Drawable statusBarForeground = ((AppBarLayout) this.target).getStatusBarForeground();
        // Only a MaterialShapeDrawable foreground has an elevation to set, so other drawables are
        // left alone.
        if (statusBarForeground instanceof MaterialShapeDrawable) {
          ((MaterialShapeDrawable) statusBarForeground).setElevation(elevation);
        }
        return;
      default:
        // Material keeps the helper's expanded view private, so only its own animator can move it.
        throw new UnsupportedOperationException(
            ((ExpandCollapseAnimationHelper) this.target) + " bounds " + ((Rect) this.argument));
    }
  }
}

/*
 * Wraps an inflated fragment_main tree so a fragment can use its root view. Both inflate overloads
 * end in bind. The layout exposes no child views, so bind only checks that the root is non-null
 * and casts it to FrameLayout.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quatabex.tianshutong.R;

/**
 * View binding for fragment_main: the root frame alone.
 */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentMainBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching is done by hand
    // afterwards. Passing attachToParent as true therefore needs a non-null parent, or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // bind is the only place a null root is caught. A non-null root that is not a FrameLayout
    // fails later, at the cast, with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentMainBinding((FrameLayout) rootView);
  }
}

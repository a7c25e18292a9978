/*
 * Gives typed access to the apply screen's back button, tab bar and pager, either by inflating
 * fragment_apply or by binding an existing root. Both inflate overloads end in bind. bind resolves
 * the three children in order and throws on the first one that is absent, so a returned binding
 * holds every view.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.quatabex.tianshutong.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the fragment_apply layout: a title row with the back button, the tab bar (friends, groups) and the pages.
 */
public final class FragmentApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TabLayout applyTabLayout;

  @NonNull
  public final ViewPager2 applyViewPage;

  /**
   * Reached only from bind, after each view has been found.
   */
  private FragmentApplyBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull TabLayout applyTabLayout, @NonNull ViewPager2 applyViewPage) {
    this.rootView = rootView;
    this.back = back;
    this.applyTabLayout = applyTabLayout;
    this.applyViewPage = applyViewPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached and without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is a separate step and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the id of the view that was not found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.apply_tab_layout;
      TabLayout applyTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (applyTabLayout == null) {
        break missingId;
      }

      id = R.id.apply_view_page;
      ViewPager2 applyViewPage = ViewBindings.findChildViewById(rootView, id);
      if (applyViewPage == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentApplyBinding((LinearLayout) rootView, back, applyTabLayout, applyViewPage);
    }
    // The error names the resource, e.g. the apply_view_page id when the pager is missing but back
    // and the tab bar exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

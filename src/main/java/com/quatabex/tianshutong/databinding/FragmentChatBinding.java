/*
 * Exposes the chat screen's pager and tab bar as typed fields of one binding. Inflating and
 * binding share one path: inflate produces a root, and bind checks for the pager and then the tab
 * bar, throwing on the first that is missing. Because the pager is checked first, a layout missing
 * both views reports the pager's id.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.quatabex.tianshutong.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the fragment_chat layout: the tab pages above the tab bar.
 */
public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 fragmentViewPage;

  @NonNull
  public final TabLayout fragmentTabLayout;

  /**
   * Called only from bind, once both views are found.
   */
  private FragmentChatBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 fragmentViewPage, @NonNull TabLayout fragmentTabLayout) {
    this.rootView = rootView;
    this.fragmentViewPage = fragmentViewPage;
    this.fragmentTabLayout = fragmentTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent if one is given. addView below attaches only on request, and
    // in that case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early skips the constructor and goes to the exception, with id set to the
    // lookup that failed.
    missingId: {
      id = R.id.fragment_view_page;
      ViewPager2 fragmentViewPage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentViewPage == null) {
        break missingId;
      }

      id = R.id.fragment_tab_layout;
      TabLayout fragmentTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTabLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new FragmentChatBinding((LinearLayout) rootView, fragmentViewPage, fragmentTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the layout_item_footer row. The root itself is exposed twice, as rootView through getRoot
 * and as the itemFooter field. bind looks up only the loading indicator and the prompt text by id.
 * inflate builds the tree and hands it to bind, which throws on the first of those two that is
 * missing.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Binds the layout_item_footer layout: a LinearLayout root (footer row) holding the spinner and the prompt.
 */
public final class LayoutItemFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemFooter;

  @NonNull
  public final AVLoadingIndicatorView loading;

  @NonNull
  public final TextView prompt;

  private LayoutItemFooterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemFooter,
      @NonNull AVLoadingIndicatorView loading, @NonNull TextView prompt) {
    this.rootView = rootView;
    this.itemFooter = itemFooter;
    this.loading = loading;
    this.prompt = prompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only. Adding to the parent is done separately
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // itemFooter is the root cast to LinearLayout, not a lookup, so it can never be reported
      // missing and is the same object getRoot returns. A root of another type throws
      // ClassCastException here, before any id is checked.
      LinearLayout itemFooter = (LinearLayout) rootView;

      id = R.id.loading;
      // Must be an AVLoadingIndicatorView from the com.wang.avi library, or a subclass of it, or
      // this assignment throws ClassCastException.
      AVLoadingIndicatorView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      return new LayoutItemFooterBinding((LinearLayout) rootView, itemFooter, loading, prompt);
    }
    // Example: if loading is absent, the break leaves id at R.id.loading, and the message ends in
    // id/loading, so prompt is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to one inflated layout_item_message session row: avatar, type label, name,
 * last-message text and time, inside a LinearLayout root exposed as item. Both inflate overloads
 * funnel into bind. bind finds the five children by ID in a fixed order. It throws a
 * NullPointerException naming the first one absent, so a returned binding always has every field
 * set.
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
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binds one session row of layout_item_message; the root is the clickable item.
 */
public final class LayoutItemMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView endMessage;

  @NonNull
  public final TextView time;

  private LayoutItemMessageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout item, @NonNull ShapeableImageView avatar, @NonNull TextView type, @NonNull TextView name, @NonNull TextView endMessage, @NonNull TextView time) {
    this.rootView = rootView;
    this.item = item;
    this.avatar = avatar;
    this.type = type;
    this.name = name;
    this.endMessage = endMessage;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row root itself, which bind needs. The parent's
    // layout parameters still apply. The manual addView needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup. A root that is not a LinearLayout throws
      // ClassCastException, not the missing-view exception.
      LinearLayout item = (LinearLayout) rootView;

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Lookups run in the order avatar, type, name, end_message, time and stop at the first null.
      // With type and time both absent, only type is reported.
      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.end_message;
      TextView endMessage = ViewBindings.findChildViewById(rootView, id);
      if (endMessage == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new LayoutItemMessageBinding((LinearLayout) rootView, item, avatar, type, name, endMessage, time);
    }
    // id holds the ID of the lookup that broke out of the block. Example: the message ends in
    // com.quatabex.tianshutong:id/end_message when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

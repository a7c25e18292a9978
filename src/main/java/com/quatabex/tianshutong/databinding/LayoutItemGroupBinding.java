/*
 * Gives typed access to one inflated layout_item_group row: its root, avatar image and name text.
 * Both inflate overloads load the layout and pass the root to bind. bind looks up each required
 * child by ID. If a child is missing, it throws a NullPointerException naming the first one it
 * could not find. The item field and the root are the same LinearLayout object.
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
 * Binds one group row of layout_item_group; the root is the clickable item.
 */
public final class LayoutItemGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView name;

  private LayoutItemGroupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout item, @NonNull ShapeableImageView avatar, @NonNull TextView name) {
    this.rootView = rootView;
    this.item = item;
    this.avatar = avatar;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root, which bind needs. A non-null
    // parent still supplies the layout parameters. Attaching happens separately below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemGroupBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so a break leaves it naming the missing view. For
    // example, a missing avatar makes the message end in com.quatabex.tianshutong:id/avatar.
    missingId: {
      LinearLayout item = (LinearLayout) rootView;

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new LayoutItemGroupBinding((LinearLayout) rootView, item, avatar, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to one inflated layout_item_member_or_action cell: an icon and a name, inside
 * a LinearLayout root exposed as item. Both inflate overloads pass the inflated root to bind. bind
 * finds the icon and name by ID and throws a NullPointerException naming the first one missing.
 * The same binding type serves both kinds of cell, so the caller fills icon and name either way.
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
 * View binding for layout_item_member_or_action: one grid cell, a member or an action. The root cell is also the item field.
 */
public final class LayoutItemMemberOrActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final TextView name;

  private LayoutItemMemberOrActionBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView icon, @NonNull LinearLayout item, @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.item = item;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemMemberOrActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemMemberOrActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the cell's own root, which bind requires. The parent only
    // gives layout parameters, and is added to below only when asked, so parent must be non-null
    // then.
    View root = inflater.inflate(R.layout.layout_item_member_or_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemMemberOrActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root cast sits between the lookups. A wrong root type throws ClassCastException only
      // after the icon was found, and before the name is checked.
      LinearLayout item = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new LayoutItemMemberOrActionBinding((LinearLayout) rootView, icon, item, name);
    }
    // Only a break reaches this line. For example, a missing name yields "Missing required view
    // with ID: com.quatabex.tianshutong:id/name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

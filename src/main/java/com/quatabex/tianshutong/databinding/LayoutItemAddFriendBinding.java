/*
 * Holds the four child views of a layout_item_add_friend row. Each inflate call makes a fresh tree
 * and a fresh binding. bind resolves avatar, name, sign and addBtn in that order and throws on the
 * first one not found. The binding keeps no state beyond these final references and the root.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binds one search result row of layout_item_add_friend: avatar, name, signature and the add button.
 */
public final class LayoutItemAddFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView sign;

  @NonNull
  public final MaterialButton addBtn;

  private LayoutItemAddFriendBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView avatar, @NonNull TextView name, @NonNull TextView sign, @NonNull MaterialButton addBtn) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.sign = sign;
    this.addBtn = addBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemAddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the row being added to it. Attaching happens only
    // when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_item_add_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemAddFriendBinding bind(@NonNull View rootView) {
    // id keeps the last attempted lookup, so the exception names the earliest missing view in
    // avatar, name, sign, addBtn order.
    int id;
    missingId: {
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

      id = R.id.sign;
      TextView sign = ViewBindings.findChildViewById(rootView, id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.add_btn;
      // Must resolve to a MaterialButton. A view of another class with this id throws
      // ClassCastException at this assignment.
      MaterialButton addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      // Built only after all four lookups succeed. The root must be a LinearLayout, or this cast
      // throws.
      return new LayoutItemAddFriendBinding((LinearLayout) rootView, avatar, name, sign, addBtn);
    }
    // Example: with avatar found but name absent, the message ends in id/name, and sign and
    // add_btn are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

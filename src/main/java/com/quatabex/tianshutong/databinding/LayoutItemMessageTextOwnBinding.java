/*
 * Gives typed access to one inflated layout_item_message_text_own row: an avatar and the message
 * content in a ConstraintLayout root. Both inflate overloads hand the root to bind. bind finds the
 * two children by ID and throws a NullPointerException naming the first one missing. There is no
 * name field, unlike the row for others' messages.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding for layout_item_message_text_own: a text sent by the user, avatar on the right.
 */
public final class LayoutItemMessageTextOwnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView content;

  private LayoutItemMessageTextOwnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull TextView content) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemMessageTextOwnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemMessageTextOwnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns this row's own root rather than the parent. Attaching is a separate addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_message_text_own, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemMessageTextOwnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first null. With both views absent, only avatar is reported.
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only once both children were found. A different root
      // type then throws ClassCastException.
      return new LayoutItemMessageTextOwnBinding((ConstraintLayout) rootView, avatar, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to one inflated layout_item_invite_friend row: an avatar, a joined label and
 * a name, inside a ConstraintLayout root that is also exposed as item. Both inflate overloads hand
 * the new root to bind. bind checks the children in the order avatar, joined, name. It throws a
 * NullPointerException naming the first one it could not find.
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
 * View binding for layout_item_invite_friend. The root row is also the item field.
 */
public final class LayoutItemInviteFriendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final TextView joined;

  @NonNull
  public final TextView name;

  private LayoutItemInviteFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull ConstraintLayout item, @NonNull TextView joined,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.item = item;
    this.joined = joined;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemInviteFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the row's own root for bind. The parent is used
    // only for layout parameters and is added to explicitly below, so attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_item_invite_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemInviteFriendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup records its ID in id first, so the failure message after the block can name
      // it.
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The root cast comes after the avatar lookup. A missing avatar is therefore reported even
      // when the root is not a ConstraintLayout. Once the avatar is found, a wrong root type
      // throws ClassCastException instead.
      ConstraintLayout item = (ConstraintLayout) rootView;

      id = R.id.joined;
      TextView joined = ViewBindings.findChildViewById(rootView, id);
      if (joined == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new LayoutItemInviteFriendBinding((ConstraintLayout) rootView, avatar, item, joined,
          name);
    }
    // The labelled block ends in a return, so this line runs only after a break. Example: joined
    // absent gives "Missing required view with ID: com.quatabex.tianshutong:id/joined".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

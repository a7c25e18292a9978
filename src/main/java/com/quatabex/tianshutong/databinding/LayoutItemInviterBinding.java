/*
 * Gives typed access to one inflated layout_item_inviter row: an inviter name, an invitation size
 * text and a registration time, inside a ConstraintLayout root exposed as item. Both inflate
 * overloads finish in bind. bind resolves the three TextViews by ID in a fixed order and throws a
 * NullPointerException naming the first absent one. No field is optional, so a binding exists only
 * when every view was found.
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

/**
 * Typed view references for layout_item_inviter. The root itself is the item.
 */
public final class LayoutItemInviterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView invitationUserName;

  @NonNull
  public final TextView invitationUserSize;

  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final TextView registrationTime;

  private LayoutItemInviterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView invitationUserName, @NonNull TextView invitationUserSize,
      @NonNull ConstraintLayout item, @NonNull TextView registrationTime) {
    this.rootView = rootView;
    this.invitationUserName = invitationUserName;
    this.invitationUserSize = invitationUserSize;
    this.item = item;
    this.registrationTime = registrationTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemInviterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemInviterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root for bind, instead of the parent. Parent
    // still supplies layout parameters. Adding to it is a separate step, which needs parent
    // non-null.
    View root = inflater.inflate(R.layout.layout_item_inviter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemInviterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups decides which ID is reported. If both the name and the registration
      // time are absent, only invitation_user_name appears in the message.
      id = R.id.invitation_user_name;
      TextView invitationUserName = ViewBindings.findChildViewById(rootView, id);
      if (invitationUserName == null) {
        break missingId;
      }

      id = R.id.invitation_user_size;
      TextView invitationUserSize = ViewBindings.findChildViewById(rootView, id);
      if (invitationUserSize == null) {
        break missingId;
      }

      // This casts the root that is checked after the first two lookups. A non-ConstraintLayout
      // root throws ClassCastException only if both names were found.
      ConstraintLayout item = (ConstraintLayout) rootView;

      id = R.id.registration_time;
      TextView registrationTime = ViewBindings.findChildViewById(rootView, id);
      if (registrationTime == null) {
        break missingId;
      }

      return new LayoutItemInviterBinding((ConstraintLayout) rootView, invitationUserName,
          invitationUserSize, item, registrationTime);
    }
    // id still holds the failing lookup's ID. Example: with registration_time missing, the text
    // ends in com.quatabex.tianshutong:id/registration_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

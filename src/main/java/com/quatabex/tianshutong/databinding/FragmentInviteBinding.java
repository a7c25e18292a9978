/*
 * Gives typed access to the fragment_invite layout: a back image view, TextViews with IDs
 * current_inviter and current_inviter_title, a ConstraintLayout with ID data, the invitation_list
 * RecyclerView and a title row. inflate produces the view tree and bind resolves the six children
 * once. bind returns a binding only when all six are present and otherwise throws with the missing
 * ID's name.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView back;

  @NonNull
  public final TextView currentInviter;

  @NonNull
  public final TextView currentInviterTitle;

  /**
   * Typed as ConstraintLayout, so bind's assignment fails with ClassCastException if the view at
   * the data ID is of another type.
   */
  @NonNull
  public final ConstraintLayout data;

  @NonNull
  public final RecyclerView invitationList;

  @NonNull
  public final ConstraintLayout title;

  private FragmentInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView back, @NonNull TextView currentInviter,
      @NonNull TextView currentInviterTitle, @NonNull ConstraintLayout data,
      @NonNull RecyclerView invitationList, @NonNull ConstraintLayout title) {
    this.rootView = rootView;
    this.back = back;
    this.currentInviter = currentInviter;
    this.currentInviterTitle = currentInviterTitle;
    this.data = data;
    this.invitationList = invitationList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, which leaves the root detached and without container layout
    // params until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the throw after the labeled block can name it. With six
    // checks in sequence, a missing current_inviter_title means back and current_inviter were
    // already found.
    int id;
    missingId: {
      id = R.id.back;
      ShapeableImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.current_inviter;
      TextView currentInviter = ViewBindings.findChildViewById(rootView, id);
      if (currentInviter == null) {
        break missingId;
      }

      id = R.id.current_inviter_title;
      TextView currentInviterTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentInviterTitle == null) {
        break missingId;
      }

      id = R.id.data;
      ConstraintLayout data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.invitation_list;
      RecyclerView invitationList = ViewBindings.findChildViewById(rootView, id);
      if (invitationList == null) {
        break missingId;
      }

      id = R.id.title;
      ConstraintLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the view passed to bind is not itself a
      // ConstraintLayout.
      return new FragmentInviteBinding((ConstraintLayout) rootView, back, currentInviter,
          currentInviterTitle, data, invitationList, title);
    }
    // A missing child ends up here as a NullPointerException whose message ends with the resource
    // name, such as id/invitation_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

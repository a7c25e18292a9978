/*
 * Maps the fragment_user_info tree onto typed fields. bind looks up eight required children by id,
 * in the same alphabetical order as the fields, from avatar through switchBlacklist, and throws as
 * soon as one is missing. inflate only produces the tree and delegates to bind. The root is a
 * ConstraintLayout, and deleteFriends and sendMessage are bound as whole ConstraintLayout
 * containers, not as single widgets.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding for fragment_user_info: the user card with its blacklist switch and the send-message and delete-friend rows.
 */
public final class FragmentUserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ShapeableImageView back;

  @NonNull
  public final ConstraintLayout deleteFriends;

  @NonNull
  public final ImageView gender;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout sendMessage;

  @NonNull
  public final TextView sign;

  @NonNull
  public final Switch switchBlacklist;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup returned non-null.
   */
  private FragmentUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull ShapeableImageView back,
      @NonNull ConstraintLayout deleteFriends, @NonNull ImageView gender, @NonNull TextView name,
      @NonNull ConstraintLayout sendMessage, @NonNull TextView sign,
      @NonNull Switch switchBlacklist) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.back = back;
    this.deleteFriends = deleteFriends;
    this.gender = gender;
    this.name = name;
    this.sendMessage = sendMessage;
    this.sign = sign;
    this.switchBlacklist = switchBlacklist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only. Attaching is a separate step that
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception after the block reports the first
    // view not found.
    int id;
    missingId: {
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.back;
      ShapeableImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.delete_friends;
      ConstraintLayout deleteFriends = ViewBindings.findChildViewById(rootView, id);
      if (deleteFriends == null) {
        break missingId;
      }

      id = R.id.gender;
      ImageView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.send_message;
      ConstraintLayout sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.sign;
      TextView sign = ViewBindings.findChildViewById(rootView, id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.switch_blacklist;
      // Typed as the platform android.widget.Switch, so the view with this id must be that class
      // or a subclass, or the assignment throws ClassCastException.
      Switch switchBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (switchBlacklist == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout is checked only after all eight children are found.
      return new FragmentUserInfoBinding((ConstraintLayout) rootView, avatar, back, deleteFriends,
          gender, name, sendMessage, sign, switchBlacklist);
    }
    // Example: with avatar and back present but delete_friends absent, the break leaves id at
    // R.id.delete_friends, and the message ends in id/delete_friends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

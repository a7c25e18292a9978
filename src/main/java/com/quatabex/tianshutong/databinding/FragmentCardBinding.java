/*
 * Binds the card screen's views to typed fields, either by inflating fragment_card or by wrapping
 * a root that is already inflated. The inflate overloads hand the new root to bind, which looks up
 * the five children in declared order. Only when all five are present does it call the private
 * constructor; otherwise it throws with the first missing id. The fields are final and set once,
 * so a binding is a fixed snapshot of one view tree.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binds the fragment_card layout: back, the user's avatar and signature, the invitation code and its copy button.
 */
public final class FragmentCardBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot and not exposed as a field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView sign;

  @NonNull
  public final TextView invitationCode;

  @NonNull
  public final TextView invitationCodeCopy;

  /**
   * Only bind calls this, so none of the arguments is null.
   */
  private FragmentCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull ShapeableImageView avatar, @NonNull TextView sign, @NonNull TextView invitationCode, @NonNull TextView invitationCodeCopy) {
    this.rootView = rootView;
    this.back = back;
    this.avatar = avatar;
    this.sign = sign;
    this.invitationCode = invitationCode;
    this.invitationCodeCopy = invitationCodeCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with neither a parent nor attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches by hand only when asked. A true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its id first, so on a break the exception reports the view that stopped
    // the chain. Views after it are not searched.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.sign;
      TextView sign = ViewBindings.findChildViewById(rootView, id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.invitation_code;
      TextView invitationCode = ViewBindings.findChildViewById(rootView, id);
      if (invitationCode == null) {
        break missingId;
      }

      id = R.id.invitation_code_copy;
      TextView invitationCodeCopy = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeCopy == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      return new FragmentCardBinding((LinearLayout) rootView, back, avatar, sign, invitationCode, invitationCodeCopy);
    }
    // For an absent copy button, the message ends with the resource name of invitation_code_copy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

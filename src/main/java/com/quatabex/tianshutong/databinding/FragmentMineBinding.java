/*
 * Gives typed access to the views of fragment_mine. inflate builds the tree and passes it to bind.
 * bind resolves ten required children by id in a fixed order, from avatar down to logout, and
 * builds the binding only when all ten are found. Every field is final and set once through the
 * private constructor, so each new view tree needs a new binding.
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
 * Binds the fragment_mine layout: the user's avatar, name, gender and signature, then one row per action.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView gender;

  @NonNull
  public final TextView sign;

  @NonNull
  public final TextView card;

  @NonNull
  public final TextView applyList;

  @NonNull
  public final TextView community;

  @NonNull
  public final TextView userAgreement;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView logout;

  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView avatar, @NonNull TextView nickName, @NonNull ImageView gender, @NonNull TextView sign, @NonNull TextView card, @NonNull TextView applyList, @NonNull TextView community, @NonNull TextView userAgreement, @NonNull TextView privacyPolicy, @NonNull TextView logout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickName = nickName;
    this.gender = gender;
    this.sign = sign;
    this.card = card;
    this.applyList = applyList;
    this.community = community;
    this.userAgreement = userAgreement;
    this.privacyPolicy = privacyPolicy;
    this.logout = logout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without being attached to, so with attachToParent true a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so at a break it still holds the id that came back
    // null.
    int id;
    missingId: {
      id = R.id.avatar;
      // findChildViewById is generic, so the type is enforced by this assignment. A view with this
      // id of another class throws ClassCastException instead of being reported as missing.
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.gender;
      ImageView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.sign;
      TextView sign = ViewBindings.findChildViewById(rootView, id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.card;
      TextView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.apply_list;
      TextView applyList = ViewBindings.findChildViewById(rootView, id);
      if (applyList == null) {
        break missingId;
      }

      id = R.id.community;
      TextView community = ViewBindings.findChildViewById(rootView, id);
      if (community == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      TextView userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // All ten lookups succeeded by this point. The root itself must be a LinearLayout, or this
      // cast throws.
      return new FragmentMineBinding((LinearLayout) rootView, avatar, nickName, gender, sign, card, applyList, community, userAgreement, privacyPolicy, logout);
    }
    // Example: if card is absent, id still equals R.id.card. The message then ends in id/card,
    // even when later rows such as logout are missing too, because they are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

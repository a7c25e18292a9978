/*
 * Binds a layout_item_friends_apply row through eleven public view fields. bind takes the root
 * itself as item, then looks up ten children by id in declaration order, from avatar through
 * refuseBtn, and throws naming the first one missing. inflate creates the tree and delegates to
 * bind. The private constructor only stores the results.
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
 * Binds one application row of layout_item_friends_apply; the root is the clickable item, the buttons sit in btn_layout.
 */
public final class LayoutItemFriendsApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView name;

  /**
   * Here state is a TextView, unlike the plain View used for state in the friend row binding, so
   * the view with this id must be a TextView.
   */
  @NonNull
  public final TextView state;

  @NonNull
  public final TextView reason;

  @NonNull
  public final TextView reasonRejectionTitle;

  @NonNull
  public final TextView reasonRejection;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final MaterialButton agreeBtn;

  @NonNull
  public final MaterialButton refuseBtn;

  private LayoutItemFriendsApplyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout item, @NonNull ShapeableImageView avatar, @NonNull TextView name, @NonNull TextView state, @NonNull TextView reason, @NonNull TextView reasonRejectionTitle, @NonNull TextView reasonRejection, @NonNull TextView time, @NonNull LinearLayout btnLayout, @NonNull MaterialButton agreeBtn, @NonNull MaterialButton refuseBtn) {
    this.rootView = rootView;
    this.item = item;
    this.avatar = avatar;
    this.name = name;
    this.state = state;
    this.reason = reason;
    this.reasonRejectionTitle = reasonRejectionTitle;
    this.reasonRejection = reasonRejection;
    this.time = time;
    this.btnLayout = btnLayout;
    this.agreeBtn = agreeBtn;
    this.refuseBtn = refuseBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemFriendsApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemFriendsApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. Attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_item_friends_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemFriendsApplyBinding bind(@NonNull View rootView) {
    // id records the lookup in progress, so the error after the block names the first of the ten
    // ids that came back null.
    int id;
    missingId: {
      // item is the root cast directly and the same object getRoot returns. It is never looked up
      // by id, so it cannot be reported missing.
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

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.reason_rejection_title;
      TextView reasonRejectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (reasonRejectionTitle == null) {
        break missingId;
      }

      id = R.id.reason_rejection;
      TextView reasonRejection = ViewBindings.findChildViewById(rootView, id);
      if (reasonRejection == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      // btnLayout is looked up before agreeBtn and refuseBtn. If the container and a button are
      // both absent, the error names btn_layout.
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.agree_btn;
      // Both buttons must be MaterialButton instances. Another class with these ids throws
      // ClassCastException at the assignment, not the missing-view error.
      MaterialButton agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.refuse_btn;
      MaterialButton refuseBtn = ViewBindings.findChildViewById(rootView, id);
      if (refuseBtn == null) {
        break missingId;
      }

      // Reached only when all ten lookups return non-null. The second root cast repeats the one
      // made for item.
      return new LayoutItemFriendsApplyBinding((LinearLayout) rootView, item, avatar, name, state, reason, reasonRejectionTitle, reasonRejection, time, btnLayout, agreeBtn, refuseBtn);
    }
    // Example: if reason_rejection_title is absent, id still equals R.id.reason_rejection_title,
    // and the message ends in id/reason_rejection_title, even if time or the buttons are missing
    // as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

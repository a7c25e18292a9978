/*
 * Exposes the views of the fragment_group_invite_members layout through final typed fields. These
 * are a cancel TextView, a LinearLayout with ID create_group_layou, a RecyclerView, an EditText, a
 * MaterialButton, an image view and a title row. Callers get the object either from inflate, which
 * inflates and then binds, or from bind on an existing tree, and both routes share bind's
 * all-or-nothing lookup. The fields point at the live views of that tree, so changes made through
 * them act on the displayed widgets.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentGroupInviteMembersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout createGroupLayou;

  @NonNull
  public final RecyclerView friendsList;

  @NonNull
  public final EditText inputFriendsName;

  /**
   * The layout must declare a MaterialButton at invite_btn, since any other view type there fails
   * the cast during bind.
   */
  @NonNull
  public final MaterialButton inviteBtn;

  @NonNull
  public final ShapeableImageView scanCode;

  @NonNull
  public final ConstraintLayout title;

  private FragmentGroupInviteMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull LinearLayout createGroupLayou,
      @NonNull RecyclerView friendsList, @NonNull EditText inputFriendsName,
      @NonNull MaterialButton inviteBtn, @NonNull ShapeableImageView scanCode,
      @NonNull ConstraintLayout title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.createGroupLayou = createGroupLayou;
    this.friendsList = friendsList;
    this.inputFriendsName = inputFriendsName;
    this.inviteBtn = inviteBtn;
    this.scanCode = scanCode;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupInviteMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching happens in two steps: the inflater uses parent only to build layout params, then
   * addView attaches the root when asked. Passing true with a null parent throws at addView.
   */
  @NonNull
  public static FragmentGroupInviteMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_invite_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupInviteMembersBinding bind(@NonNull View rootView) {
    // Seven lookups run in the order of the fields. The first one that returns null breaks out
    // with id still set to that view's ID, so the later views are never searched.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.create_group_layou;
      LinearLayout createGroupLayou = ViewBindings.findChildViewById(rootView, id);
      if (createGroupLayou == null) {
        break missingId;
      }

      id = R.id.friends_list;
      RecyclerView friendsList = ViewBindings.findChildViewById(rootView, id);
      if (friendsList == null) {
        break missingId;
      }

      id = R.id.input_friends_name;
      EditText inputFriendsName = ViewBindings.findChildViewById(rootView, id);
      if (inputFriendsName == null) {
        break missingId;
      }

      id = R.id.invite_btn;
      MaterialButton inviteBtn = ViewBindings.findChildViewById(rootView, id);
      if (inviteBtn == null) {
        break missingId;
      }

      id = R.id.scan_code;
      ShapeableImageView scanCode = ViewBindings.findChildViewById(rootView, id);
      if (scanCode == null) {
        break missingId;
      }

      id = R.id.title;
      ConstraintLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven views exist. The cast requires the bound root itself to be a
      // ConstraintLayout.
      return new FragmentGroupInviteMembersBinding((ConstraintLayout) rootView, cancel,
          createGroupLayou, friendsList, inputFriendsName, inviteBtn, scanCode, title);
    }
    // Converts the failing ID to its resource name for the message. For example, a layout without
    // scan_code gives a message naming id/scan_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

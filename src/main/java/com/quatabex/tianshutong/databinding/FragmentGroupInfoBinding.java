/*
 * Holds typed references to the eighteen views that bind looks up in the fragment_group_info
 * layout. These are TextViews such as input_group_name, a RecyclerView at member_list, two Switch
 * widgets with their LinearLayout rows, a ShapeableImageView at back, and several ConstraintLayout
 * rows. inflate builds the tree and passes it to bind, which fetches every child in one pass and
 * only then constructs the object, so a returned binding never holds a null field. If any ID is
 * absent, the whole bind fails with an exception that names that ID.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentGroupInfoBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot, so outside code reaches the root through the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addGroupAutoPassLayout;

  @NonNull
  public final TextView allMembers;

  @NonNull
  public final ShapeableImageView back;

  @NonNull
  public final ConstraintLayout disbandGroup;

  @NonNull
  public final LinearLayout groupActionLayout;

  @NonNull
  public final LinearLayout groupInfoLayout;

  @NonNull
  public final TextView groupNameTitle;

  /**
   * Typed as TextView, not EditText, like input_group_owner and input_group_title. Code using this
   * binding can set and read text, but has no EditText-specific methods without a cast.
   */
  @NonNull
  public final TextView inputGroupName;

  @NonNull
  public final TextView inputGroupOwner;

  @NonNull
  public final TextView inputGroupTitle;

  @NonNull
  public final ConstraintLayout listAllMembers;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final LinearLayout muteLayout;

  @NonNull
  public final ConstraintLayout personalInformation;

  @NonNull
  public final ConstraintLayout sendMessage;

  /**
   * The framework android.widget.Switch, so its checked state is read and set through the usual
   * CompoundButton methods.
   */
  @NonNull
  public final Switch switchAddGroupAutoPass;

  @NonNull
  public final Switch switchMute;

  @NonNull
  public final ConstraintLayout title;

  /**
   * Private, so instances come only from bind, which has already found every argument non-null.
   */
  private FragmentGroupInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addGroupAutoPassLayout, @NonNull TextView allMembers,
      @NonNull ShapeableImageView back, @NonNull ConstraintLayout disbandGroup,
      @NonNull LinearLayout groupActionLayout, @NonNull LinearLayout groupInfoLayout,
      @NonNull TextView groupNameTitle, @NonNull TextView inputGroupName,
      @NonNull TextView inputGroupOwner, @NonNull TextView inputGroupTitle,
      @NonNull ConstraintLayout listAllMembers, @NonNull RecyclerView memberList,
      @NonNull LinearLayout muteLayout, @NonNull ConstraintLayout personalInformation,
      @NonNull ConstraintLayout sendMessage, @NonNull Switch switchAddGroupAutoPass,
      @NonNull Switch switchMute, @NonNull ConstraintLayout title) {
    this.rootView = rootView;
    this.addGroupAutoPassLayout = addGroupAutoPassLayout;
    this.allMembers = allMembers;
    this.back = back;
    this.disbandGroup = disbandGroup;
    this.groupActionLayout = groupActionLayout;
    this.groupInfoLayout = groupInfoLayout;
    this.groupNameTitle = groupNameTitle;
    this.inputGroupName = inputGroupName;
    this.inputGroupOwner = inputGroupOwner;
    this.inputGroupTitle = inputGroupTitle;
    this.listAllMembers = listAllMembers;
    this.memberList = memberList;
    this.muteLayout = muteLayout;
    this.personalInformation = personalInformation;
    this.sendMessage = sendMessage;
    this.switchAddGroupAutoPass = switchAddGroupAutoPass;
    this.switchMute = switchMute;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since addView is called on it. The
   * inflater still receives the parent so the root's layout params match that container type.
   */
  @NonNull
  public static FragmentGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here first, and a break leaves the labeled block with id naming
    // the first view not found. For example, if member_list is absent, the eleven earlier lookups
    // have passed and the thrown message names member_list.
    int id;
    missingId: {
      id = R.id.add_group_auto_pass_layout;
      // findChildViewById searches the descendants of rootView and returns null rather than
      // throwing when no view has the ID. Assigning to a LinearLayout variable relies on the
      // layout declaring that type, otherwise a ClassCastException surfaces here.
      LinearLayout addGroupAutoPassLayout = ViewBindings.findChildViewById(rootView, id);
      if (addGroupAutoPassLayout == null) {
        break missingId;
      }

      id = R.id.all_members;
      TextView allMembers = ViewBindings.findChildViewById(rootView, id);
      if (allMembers == null) {
        break missingId;
      }

      id = R.id.back;
      ShapeableImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.disband_group;
      ConstraintLayout disbandGroup = ViewBindings.findChildViewById(rootView, id);
      if (disbandGroup == null) {
        break missingId;
      }

      id = R.id.group_action_layout;
      LinearLayout groupActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupActionLayout == null) {
        break missingId;
      }

      id = R.id.group_info_layout;
      LinearLayout groupInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoLayout == null) {
        break missingId;
      }

      id = R.id.group_name_title;
      TextView groupNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTitle == null) {
        break missingId;
      }

      id = R.id.input_group_name;
      TextView inputGroupName = ViewBindings.findChildViewById(rootView, id);
      if (inputGroupName == null) {
        break missingId;
      }

      id = R.id.input_group_owner;
      TextView inputGroupOwner = ViewBindings.findChildViewById(rootView, id);
      if (inputGroupOwner == null) {
        break missingId;
      }

      id = R.id.input_group_title;
      TextView inputGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputGroupTitle == null) {
        break missingId;
      }

      id = R.id.list_all_members;
      ConstraintLayout listAllMembers = ViewBindings.findChildViewById(rootView, id);
      if (listAllMembers == null) {
        break missingId;
      }

      id = R.id.member_list;
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      id = R.id.mute_layout;
      LinearLayout muteLayout = ViewBindings.findChildViewById(rootView, id);
      if (muteLayout == null) {
        break missingId;
      }

      id = R.id.personal_information;
      ConstraintLayout personalInformation = ViewBindings.findChildViewById(rootView, id);
      if (personalInformation == null) {
        break missingId;
      }

      id = R.id.send_message;
      ConstraintLayout sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.switch_add_group_auto_pass;
      Switch switchAddGroupAutoPass = ViewBindings.findChildViewById(rootView, id);
      if (switchAddGroupAutoPass == null) {
        break missingId;
      }

      id = R.id.switch_mute;
      Switch switchMute = ViewBindings.findChildViewById(rootView, id);
      if (switchMute == null) {
        break missingId;
      }

      id = R.id.title;
      ConstraintLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all eighteen checks pass. The root cast throws ClassCastException if
      // the view handed to bind is not a ConstraintLayout.
      return new FragmentGroupInfoBinding((ConstraintLayout) rootView, addGroupAutoPassLayout,
          allMembers, back, disbandGroup, groupActionLayout, groupInfoLayout, groupNameTitle,
          inputGroupName, inputGroupOwner, inputGroupTitle, listAllMembers, memberList, muteLayout,
          personalInformation, sendMessage, switchAddGroupAutoPass, switchMute, title);
    }
    // The failure is reported as a NullPointerException whose message carries the resource name of
    // the missing ID, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the community screen's layout to typed references for its back button, title bar,
 * invitation list and three labelled totals. The inflate overloads inflate the layout and hand the
 * root to bind; bind looks up every required child by id in order and throws on the first one
 * missing. The root is cast to ConstraintLayout and held both privately and as community. Each
 * total is a pair of text views, one for the title and one for the value, and both are required.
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

/**
 * Built only through bind, so every public field refers to a view that was found in the layout.
 */
public final class FragmentCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView back;

  /**
   * Same object as the root view; bind fills it by casting the root, not by looking it up.
   */
  @NonNull
  public final ConstraintLayout community;

  @NonNull
  public final ConstraintLayout data;

  @NonNull
  public final RecyclerView invitationList;

  @NonNull
  public final ConstraintLayout title;

  @NonNull
  public final TextView totalCommunityMembers;

  @NonNull
  public final TextView totalCommunityMembersTitle;

  @NonNull
  public final TextView totalDirectReferrals;

  @NonNull
  public final TextView totalDirectReferralsTitle;

  @NonNull
  public final TextView totalIndirectReferrals;

  @NonNull
  public final TextView totalIndirectReferralsTitle;

  /**
   * Stores references that bind has already checked; it does no checking itself.
   */
  private FragmentCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView back, @NonNull ConstraintLayout community,
      @NonNull ConstraintLayout data, @NonNull RecyclerView invitationList,
      @NonNull ConstraintLayout title, @NonNull TextView totalCommunityMembers,
      @NonNull TextView totalCommunityMembersTitle, @NonNull TextView totalDirectReferrals,
      @NonNull TextView totalDirectReferralsTitle, @NonNull TextView totalIndirectReferrals,
      @NonNull TextView totalIndirectReferralsTitle) {
    this.rootView = rootView;
    this.back = back;
    this.community = community;
    this.data = data;
    this.invitationList = invitationList;
    this.title = title;
    this.totalCommunityMembers = totalCommunityMembers;
    this.totalCommunityMembersTitle = totalCommunityMembersTitle;
    this.totalDirectReferrals = totalDirectReferrals;
    this.totalDirectReferralsTitle = totalDirectReferralsTitle;
    this.totalIndirectReferrals = totalIndirectReferrals;
    this.totalIndirectReferralsTitle = totalIndirectReferralsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while attach is false so the explicit
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_community, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this block; falling past it reaches the error below with id
    // set to the view that failed.
    missingId: {
      id = R.id.back;
      ShapeableImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException before the
      // remaining lookups run.
      ConstraintLayout community = (ConstraintLayout) rootView;

      id = R.id.data;
      // A found view whose class does not match the variable's type throws ClassCastException
      // rather than giving null.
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

      id = R.id.total_community_members;
      TextView totalCommunityMembers = ViewBindings.findChildViewById(rootView, id);
      if (totalCommunityMembers == null) {
        break missingId;
      }

      id = R.id.total_community_members_title;
      TextView totalCommunityMembersTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalCommunityMembersTitle == null) {
        break missingId;
      }

      id = R.id.total_direct_referrals;
      TextView totalDirectReferrals = ViewBindings.findChildViewById(rootView, id);
      if (totalDirectReferrals == null) {
        break missingId;
      }

      id = R.id.total_direct_referrals_title;
      TextView totalDirectReferralsTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalDirectReferralsTitle == null) {
        break missingId;
      }

      id = R.id.total_indirect_referrals;
      TextView totalIndirectReferrals = ViewBindings.findChildViewById(rootView, id);
      if (totalIndirectReferrals == null) {
        break missingId;
      }

      id = R.id.total_indirect_referrals_title;
      TextView totalIndirectReferralsTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalIndirectReferralsTitle == null) {
        break missingId;
      }

      // Reached only after all ten child lookups succeed.
      return new FragmentCommunityBinding((ConstraintLayout) rootView, back, community, data,
          invitationList, title, totalCommunityMembers, totalCommunityMembersTitle,
          totalDirectReferrals, totalDirectReferralsTitle, totalIndirectReferrals,
          totalIndirectReferralsTitle);
    }
    // Example: if only total_indirect_referrals_title is missing, every earlier lookup passes and
    // the message names that id, in the form package:id/total_indirect_referrals_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives callers typed fields for the add-friends layout's views, so they avoid repeated lookups.
 * Both inflate overloads lead into bind. bind looks up each required child by id in a fixed order.
 * It either returns a fully populated binding or throws, naming the first id it could not find.
 * Instances are created only through bind, so every public field of an existing binding is
 * non-null.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;

/**
 * Binds the fragment_add_friends layout: back, the name search field with its cancel button, and the results.
 */
public final class FragmentAddFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText inputFriendsName;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RecyclerView friendsList;

  /**
   * Private, so only bind can create a binding, and only after it has checked every view.
   */
  private FragmentAddFriendsBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull EditText inputFriendsName, @NonNull TextView cancel, @NonNull RecyclerView friendsList) {
    this.rootView = rootView;
    this.back = back;
    this.inputFriendsName = inputFriendsName;
    this.cancel = cancel;
    this.friendsList = friendsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout params for that parent,
    // while the adding happens separately below. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_add_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFriendsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out leaves id naming exactly the view that
    // was missing.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.input_friends_name;
      EditText inputFriendsName = ViewBindings.findChildViewById(rootView, id);
      if (inputFriendsName == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.friends_list;
      RecyclerView friendsList = ViewBindings.findChildViewById(rootView, id);
      if (friendsList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException here
      // instead.
      return new FragmentAddFriendsBinding((LinearLayout) rootView, back, inputFriendsName, cancel, friendsList);
    }
    // getResourceName turns the id into its package:type/name form for the message, e.g. one
    // ending in id/cancel when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

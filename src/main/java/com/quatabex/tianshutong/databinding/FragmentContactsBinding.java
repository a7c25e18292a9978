/*
 * Binds the contacts screen's layout to typed references for its title bar, search box,
 * add-friends and find icons, contact list, and the contact count label with its value. The
 * inflate overloads inflate the layout and pass the root to bind; bind looks up all eight children
 * by id in order and throws on the first one missing. Unlike some layouts, the root has no public
 * field of its own and can be reached only through getRoot.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Built only by bind, so all eight public fields refer to views that were found.
 */
public final class FragmentContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView addFriends;

  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final ShapeableImageView find;

  @NonNull
  public final EditText inputSearch;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final ConstraintLayout title;

  @NonNull
  public final TextView tvContactCount;

  @NonNull
  public final TextView tvContactCountValue;

  private FragmentContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView addFriends, @NonNull RecyclerView contactList,
      @NonNull ShapeableImageView find, @NonNull EditText inputSearch,
      @NonNull ConstraintLayout searchLayout, @NonNull ConstraintLayout title,
      @NonNull TextView tvContactCount, @NonNull TextView tvContactCountValue) {
    this.rootView = rootView;
    this.addFriends = addFriends;
    this.contactList = contactList;
    this.find = find;
    this.inputSearch = inputSearch;
    this.searchLayout = searchLayout;
    this.title = title;
    this.tvContactCount = tvContactCount;
    this.tvContactCountValue = tvContactCountValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; nothing is attached and the root's layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root matching layout params, and attaching is
    // left to the explicit step below.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks here with id still holding the id that failed; the order of lookups
    // decides which missing view is reported first.
    missingId: {
      id = R.id.add_friends;
      ShapeableImageView addFriends = ViewBindings.findChildViewById(rootView, id);
      if (addFriends == null) {
        break missingId;
      }

      id = R.id.contact_list;
      RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.find;
      ShapeableImageView find = ViewBindings.findChildViewById(rootView, id);
      if (find == null) {
        break missingId;
      }

      id = R.id.input_search;
      EditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.search_layout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.title;
      ConstraintLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_contact_count;
      TextView tvContactCount = ViewBindings.findChildViewById(rootView, id);
      if (tvContactCount == null) {
        break missingId;
      }

      id = R.id.tv_contact_count_value;
      TextView tvContactCountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvContactCountValue == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here; any other root type throws ClassCastException
      // even after all lookups succeed.
      return new FragmentContactsBinding((ConstraintLayout) rootView, addFriends, contactList, find,
          inputSearch, searchLayout, title, tvContactCount, tvContactCountValue);
    }
    // Example: if both input_search and search_layout are missing, input_search is looked up
    // first, so only its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

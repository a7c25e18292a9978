/*
 * Turns the fragment_message view tree into typed final fields. inflate builds the tree and
 * delegates to bind, which looks up each required child by id and throws on the first one that is
 * absent. The header child is not kept as a raw view: it is wrapped in a LayoutItemHeaderBinding,
 * so its parts are reached through itemHeaderId.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;

/**
 * Binds the fragment_message layout: the title with the search icon, the sliding search bar, the loading header (an included layout_item_header) and the sessions.
 */
public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView find;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final EditText inputSearch;

  @NonNull
  public final LayoutItemHeaderBinding itemHeaderId;

  @NonNull
  public final RecyclerView messageList;

  private FragmentMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView find, @NonNull ConstraintLayout searchLayout, @NonNull EditText inputSearch, @NonNull LayoutItemHeaderBinding itemHeaderId, @NonNull RecyclerView messageList) {
    this.rootView = rootView;
    this.find = find;
    this.searchLayout = searchLayout;
    this.inputSearch = inputSearch;
    this.itemHeaderId = itemHeaderId;
    this.messageList = messageList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root ignores its own layout_ attributes, because LayoutInflater
    // has no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the failing
    // view. The checks run in field order, and only the first miss is reported even when several
    // views are absent.
    int id;
    missingId: {
      id = R.id.find;
      ImageView find = ViewBindings.findChildViewById(rootView, id);
      if (find == null) {
        break missingId;
      }

      id = R.id.search_layout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.input_search;
      EditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.item_header_id;
      // Fetched as a plain View, then wrapped by LayoutItemHeaderBinding.bind; only the wrapped
      // result is stored in the binding.
      View itemHeaderIdView = ViewBindings.findChildViewById(rootView, id);
      if (itemHeaderIdView == null) {
        break missingId;
      }
      LayoutItemHeaderBinding itemHeaderId = LayoutItemHeaderBinding.bind(itemHeaderIdView);

      id = R.id.message_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      // The root cast happens only after every child is found. A root of another type throws
      // ClassCastException, not the missing-view error.
      return new FragmentMessageBinding((LinearLayout) rootView, find, searchLayout, inputSearch, itemHeaderId, messageList);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form, so a
    // missing search_layout yields a message ending in id/search_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

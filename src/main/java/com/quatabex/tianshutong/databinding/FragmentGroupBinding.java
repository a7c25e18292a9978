/*
 * Wraps the fragment_group layout in an object that holds typed references to its root and six
 * named children: two image views, a RecyclerView, an EditText and two ConstraintLayouts. inflate
 * creates the view tree and passes it to bind. bind can also be called on its own for a tree that
 * was inflated elsewhere, as long as that tree's root is a ConstraintLayout. Every reference is
 * found once at bind time and stays fixed for the object's life.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView add;

  @NonNull
  public final ShapeableImageView find;

  @NonNull
  public final RecyclerView groupList;

  @NonNull
  public final EditText inputSearch;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final ConstraintLayout title;

  private FragmentGroupBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView add,
      @NonNull ShapeableImageView find, @NonNull RecyclerView groupList,
      @NonNull EditText inputSearch, @NonNull ConstraintLayout searchLayout,
      @NonNull ConstraintLayout title) {
    this.rootView = rootView;
    this.add = add;
    this.find = find;
    this.groupList = groupList;
    this.inputSearch = inputSearch;
    this.searchLayout = searchLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the root gets no layout params from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so when a lookup fails and control breaks out of the
    // labeled block, it still holds the ID of the missing view. Checks run in field order, so only
    // the first absent view is reported.
    int id;
    missingId: {
      id = R.id.add;
      ShapeableImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.find;
      ShapeableImageView find = ViewBindings.findChildViewById(rootView, id);
      if (find == null) {
        break missingId;
      }

      id = R.id.group_list;
      RecyclerView groupList = ViewBindings.findChildViewById(rootView, id);
      if (groupList == null) {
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

      // The cast throws ClassCastException if the root of the view passed in is not a
      // ConstraintLayout.
      return new FragmentGroupBinding((ConstraintLayout) rootView, add, find, groupList, inputSearch,
          searchLayout, title);
    }
    // getResourceName turns the integer ID into its package:type/entry name. For example, a
    // missing group_list gives a message ending in id/group_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

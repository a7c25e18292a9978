/*
 * Inflates or wraps the fragment_group_apply layout and hands out typed references to its
 * ConstraintLayout root and the RecyclerView with ID group_apply_list. Both inflate overloads end
 * in bind, which does the lookup once, so callers can read the fields directly without calling
 * findViewById. A layout that lacks that child makes bind throw rather than return a half-filled
 * object.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;

public final class FragmentGroupApplyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView groupApplyList;

  private FragmentGroupApplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView groupApplyList) {
    this.rootView = rootView;
    this.groupApplyList = groupApplyList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only so it can build layout params, and attaching is done by
    // hand below. Because of that, a null parent with attachToParent true fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_group_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupApplyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.group_apply_list;
      RecyclerView groupApplyList = ViewBindings.findChildViewById(rootView, id);
      if (groupApplyList == null) {
        break missingId;
      }

      return new FragmentGroupApplyBinding((ConstraintLayout) rootView, groupApplyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the two named views of layout_agreement_accepted_dialog. inflate builds the tree and bind
 * finds the agree button and then the content text by id, failing on the first one that is
 * missing. The binding holds only these two children besides the root; any other view in the
 * layout has to be reached through getRoot.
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

/**
 * View binding for layout_agreement_accepted_dialog: the agreement text and the agree button.
 * AbstractCustomDialogOnBindView calls bind(View) by reflection.
 */
public final class LayoutAgreementAcceptedDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton agree;

  @NonNull
  public final TextView content;

  private LayoutAgreementAcceptedDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton agree, @NonNull TextView content) {
    this.rootView = rootView;
    this.agree = agree;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAgreementAcceptedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAgreementAcceptedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides attachment separately from inflation, so a true value with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.layout_agreement_accepted_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAgreementAcceptedDialogBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, so the error after the block names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.agree;
      // The assignment checks the type, so a view with this id that is not a MaterialButton throws
      // ClassCastException rather than reporting a missing id.
      MaterialButton agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Both children exist here. The root must be a LinearLayout, or this cast throws.
      return new LayoutAgreementAcceptedDialogBinding((LinearLayout) rootView, agree, content);
    }
    // Example: if agree is present and content is missing, id equals R.id.content, and the message
    // ends in id/content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed, non-null references to the eleven child views of the fragment_rtc_call layout (two
 * ImageViews, five LinearLayouts and four TextViews) plus its ConstraintLayout root. Both inflate
 * overloads build the tree and pass its root to bind, the only caller of the private constructor.
 * bind finds each child by id in a fixed order and throws, naming the first missing id, so no
 * instance ever has a null field.
 */
package com.quatabex.tianshutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatabex.tianshutong.R;

public final class FragmentRtcCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFloat;

  @NonNull
  public final ImageView ivUserAvtar;

  @NonNull
  public final LinearLayout llEndCall;

  @NonNull
  public final LinearLayout llMicrophone;

  @NonNull
  public final LinearLayout llMid;

  @NonNull
  public final LinearLayout llMute;

  @NonNull
  public final LinearLayout llReceiveCall;

  @NonNull
  public final TextView tvCallStatus;

  @NonNull
  public final TextView tvCallTime;

  @NonNull
  public final TextView tvStatusTip;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private and called only from bind after every lookup succeeded; several adjacent parameters
   * share a type, so the argument order in bind must stay in step with this list or views land in
   * the wrong fields without a compile error.
   */
  private FragmentRtcCallBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFloat,
      @NonNull ImageView ivUserAvtar, @NonNull LinearLayout llEndCall,
      @NonNull LinearLayout llMicrophone, @NonNull LinearLayout llMid, @NonNull LinearLayout llMute,
      @NonNull LinearLayout llReceiveCall, @NonNull TextView tvCallStatus,
      @NonNull TextView tvCallTime, @NonNull TextView tvStatusTip, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivFloat = ivFloat;
    this.ivUserAvtar = ivUserAvtar;
    this.llEndCall = llEndCall;
    this.llMicrophone = llMicrophone;
    this.llMid = llMid;
    this.llMute = llMute;
    this.llReceiveCall = llReceiveCall;
    this.tvCallStatus = tvCallStatus;
    this.tvCallTime = tvCallTime;
    this.tvStatusTip = tvStatusTip;
    this.tvUserName = tvUserName;
  }

  /**
   * Returns the ConstraintLayout root, narrowed from the interface's View type so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes produce no LayoutParams and the view is
   * returned unattached.
   */
  @NonNull
  public static FragmentRtcCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRtcCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies LayoutParams; attaching, which needs a
    // non-null parent, is done explicitly below, before bind runs.
    View root = inflater.inflate(R.layout.fragment_rtc_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRtcCallBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // id stays in scope after a break so the code past this block can name the failing lookup; the
    // block ends normally only through its return.
    missingId: {
      // Checks run in this order, so if both iv_float and tv_user_name are missing, only iv_float
      // is reported.
      id = R.id.iv_float;
      ImageView ivFloat = ViewBindings.findChildViewById(rootView, id);
      if (ivFloat == null) {
        break missingId;
      }

      id = R.id.iv_user_avtar;
      ImageView ivUserAvtar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvtar == null) {
        break missingId;
      }

      id = R.id.ll_end_call;
      LinearLayout llEndCall = ViewBindings.findChildViewById(rootView, id);
      if (llEndCall == null) {
        break missingId;
      }

      id = R.id.ll_microphone;
      LinearLayout llMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (llMicrophone == null) {
        break missingId;
      }

      id = R.id.ll_mid;
      LinearLayout llMid = ViewBindings.findChildViewById(rootView, id);
      if (llMid == null) {
        break missingId;
      }

      id = R.id.ll_mute;
      LinearLayout llMute = ViewBindings.findChildViewById(rootView, id);
      if (llMute == null) {
        break missingId;
      }

      id = R.id.ll_receive_call;
      LinearLayout llReceiveCall = ViewBindings.findChildViewById(rootView, id);
      if (llReceiveCall == null) {
        break missingId;
      }

      id = R.id.tv_call_status;
      TextView tvCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCallStatus == null) {
        break missingId;
      }

      id = R.id.tv_call_time;
      TextView tvCallTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCallTime == null) {
        break missingId;
      }

      id = R.id.tv_status_tip;
      TextView tvStatusTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTip == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException only once all eleven children were found.
      return new FragmentRtcCallBinding((ConstraintLayout) rootView, ivFloat, ivUserAvtar,
          llEndCall, llMicrophone, llMid, llMute, llReceiveCall, tvCallStatus, tvCallTime,
          tvStatusTip, tvUserName);
    }
    // Runs only after a break; getResourceName turns id into a package:type/entry name for the
    // message, or throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

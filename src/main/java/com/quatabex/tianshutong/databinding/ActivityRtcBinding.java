/*
 * View binding for the activity_rtc layout, with a ConstraintLayout root and eleven child views:
 * image views, LinearLayout rows and TextViews. inflate creates the tree from the layout and
 * passes its root to bind, which resolves each child by ID in declaration order. The first ID that
 * cannot be resolved stops the process and is reported in a NullPointerException, so a returned
 * binding always has every field set.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityRtcBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivFloat;

    @NonNull
    public final ShapeableImageView ivUserAvtar;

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

    @NonNull
    public static ActivityRtcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout parameters during inflation; addView attaches the view
        // afterwards and throws if attachToParent is true while parent is null.
        View root = inflater.inflate(R.layout.activity_rtc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRtcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private ActivityRtcBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFloat,
                               @NonNull ShapeableImageView ivUserAvtar, @NonNull LinearLayout llEndCall,
                               @NonNull LinearLayout llMicrophone, @NonNull LinearLayout llMid,
                               @NonNull LinearLayout llMute, @NonNull LinearLayout llReceiveCall,
                               @NonNull TextView tvCallStatus, @NonNull TextView tvCallTime,
                               @NonNull TextView tvStatusTip, @NonNull TextView tvUserName) {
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

    @NonNull
    public static ActivityRtcBinding bind(@NonNull View rootView) {
        // Updated before every lookup so the error path can report whichever ID failed.
        int id;
        // Each null result breaks out of this labelled block; reaching its end means every view
        // was found.
        missingId:
        {
            id = R.id.iv_float;
            // Searches only below the root; if the ID belongs to a view of another class, the cast
            // throws ClassCastException rather than breaking out.
            ImageView ivFloat = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFloat == null) {
                break missingId;
            }

            id = R.id.iv_user_avtar;
            // Cast to Material's ShapeableImageView, so the layout element with this ID must be
            // that class or a subclass.
            ShapeableImageView ivUserAvtar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivUserAvtar == null) {
                break missingId;
            }

            // The five LinearLayout lookups that follow share one type, so an ID placed on the
            // wrong LinearLayout in the layout would not be caught by these casts.
            id = R.id.ll_end_call;
            LinearLayout llEndCall = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llEndCall == null) {
                break missingId;
            }

            id = R.id.ll_microphone;
            LinearLayout llMicrophone = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llMicrophone == null) {
                break missingId;
            }

            id = R.id.ll_mid;
            LinearLayout llMid = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llMid == null) {
                break missingId;
            }

            id = R.id.ll_mute;
            LinearLayout llMute = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llMute == null) {
                break missingId;
            }

            id = R.id.ll_receive_call;
            LinearLayout llReceiveCall = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llReceiveCall == null) {
                break missingId;
            }

            // Lookups stop at the first failure, so when several IDs are missing only the earliest
            // in this order is reported.
            id = R.id.tv_call_status;
            TextView tvCallStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCallStatus == null) {
                break missingId;
            }

            id = R.id.tv_call_time;
            TextView tvCallTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCallTime == null) {
                break missingId;
            }

            id = R.id.tv_status_tip;
            TextView tvStatusTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStatusTip == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            // Argument order must match the constructor; with five LinearLayouts and four
            // TextViews in a row, swapping two of them compiles without error.
            return new ActivityRtcBinding((ConstraintLayout) rootView, ivFloat, ivUserAvtar,
                    llEndCall, llMicrophone, llMid, llMute, llReceiveCall, tvCallStatus, tvCallTime,
                    tvStatusTip, tvUserName);
        }
        // getResourceName turns the failing ID into package:id/name form for the message; an ID
        // unknown to the resources would throw Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

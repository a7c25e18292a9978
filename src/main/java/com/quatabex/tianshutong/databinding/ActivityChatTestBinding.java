/*
 * View binding for the activity_chat_test layout: a LinearLayout root, which is also the container
 * field, plus six TextViews found by ID beneath it. inflate builds the tree and passes its root to
 * bind. bind looks each child up in a fixed order and either returns a fully populated binding or
 * throws, naming the first ID that was not found.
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

public final class ActivityChatTestBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancelCall;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView endCall;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView receiveCall;

    @NonNull
    public final TextView refuseCall;

    @NonNull
    public final TextView startCall;

    @NonNull
    public static ActivityChatTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false the parent only provides layout parameters; addView is then
        // called explicitly and throws if attachToParent is true but parent is null.
        View root = inflater.inflate(R.layout.activity_chat_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private ActivityChatTestBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelCall,
                                    @NonNull LinearLayout container, @NonNull TextView endCall, @NonNull TextView message,
                                    @NonNull TextView receiveCall, @NonNull TextView refuseCall,
                                    @NonNull TextView startCall) {
        this.rootView = rootView;
        this.cancelCall = cancelCall;
        this.container = container;
        this.endCall = endCall;
        this.message = message;
        this.receiveCall = receiveCall;
        this.refuseCall = refuseCall;
        this.startCall = startCall;
    }

    @NonNull
    public static ActivityChatTestBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup, so after a break it names the view that was missing.
        int id;
        // Any failed lookup breaks out of this labelled block to the error path below instead of
        // returning.
        missingId:
        {
            id = R.id.cancel_call;
            // findChildViewById searches the root's descendants but not the root itself and
            // returns null when nothing matches; a view of another type makes the cast throw
            // ClassCastException instead.
            TextView cancelCall = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cancelCall == null) {
                break missingId;
            }

            // The container is the root itself, so it needs no lookup and cannot be missing.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.end_call;
            TextView endCall = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (endCall == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.receive_call;
            TextView receiveCall = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (receiveCall == null) {
                break missingId;
            }

            id = R.id.refuse_call;
            TextView refuseCall = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (refuseCall == null) {
                break missingId;
            }

            id = R.id.start_call;
            TextView startCall = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (startCall == null) {
                break missingId;
            }

            // Five of the arguments are TextViews, so swapping two of them still compiles; the
            // order must follow the constructor's parameters.
            return new ActivityChatTestBinding((LinearLayout) rootView, cancelCall,
                    container, endCall, message, receiveCall, refuseCall, startCall);
        }
        // getResourceName gives the package:type/name form, so a missing end_call is reported as
        // something like "...:id/end_call".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

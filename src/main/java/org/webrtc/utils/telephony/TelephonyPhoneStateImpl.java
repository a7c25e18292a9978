/*
 * Reports phone call state changes to a CallStateListener through the deprecated
 * PhoneStateListener API. The PhoneStateListener is created only when the SDK is below S. On S and
 * later the field is null, so start and release only store and clear fields. start listens with
 * LISTEN_CALL_STATE, and each change is routed to dispatchCallState, which calls onIdle, onRinging
 * or onOffhook. release stops listening with LISTEN_NONE and drops the listener object.
 */
package org.webrtc.utils.telephony;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.webrtc.utils.PermissionUtils;
import org.webrtc.utils.device.CallStateListener;
import org.webrtc.utils.device.TelephonyController;

public class TelephonyPhoneStateImpl
        implements TelephonyController {
    private Context context = null;
    private CallStateListener listener = null;

    /**
     * Built when the instance is initialized, so the SDK check runs once per instance. The
     * incoming number argument is ignored.
     */
    @SuppressWarnings("deprecation")
    private PhoneStateListener phoneStateListener
            = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
            ? new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            TelephonyPhoneStateImpl.this.dispatchCallState(state);
        }
    }
            : null;

    private void dispatchCallState(int state) {
        if (listener == null) {
            return;
        }

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                listener.onIdle();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                listener.onRinging();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                listener.onOffhook();
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void updateListening(boolean listen) {
        if (context == null) {
            return;
        }

        // This is null on S and later, or after a release that got past every check. In either
        // case a later start or release registers nothing.
        if (phoneStateListener == null) {
            return;
        }

        if (!PermissionUtils.checkPermission(
                context, Manifest.permission.READ_PHONE_STATE)) {
            Log.e(
                    "TelephonyPhoneStateImpl",
                    "lack of READ_PHONE_STATE permission"
            );

            return;
        }

        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return;
        }

        if (listen) {
            telephonyManager.listen(
                    phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            telephonyManager.listen(
                    phoneStateListener, PhoneStateListener.LISTEN_NONE);
            // Dropping the listener makes this instance single-use: once stopping succeeds, later
            // start calls return at the null check above.
            phoneStateListener = null;
        }
    }

    // TelephonyController

    @Override
    public void start(Context context, CallStateListener listener) {
        this.context = context;
        this.listener = listener;

        updateListening(true);
    }

    @Override
    public void release() {
        // Runs before the fields are cleared because updateListening needs the context.
        updateListening(false);

        context = null;
        listener = null;
    }
}

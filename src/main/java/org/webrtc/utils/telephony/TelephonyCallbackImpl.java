/*
 * Reports phone call state changes to an org.webrtc.utils.device.CallStateListener through the
 * TelephonyCallback API. start stores the context and listener and registers this object with
 * TelephonyManager. The system then calls onCallStateChanged, which maps each state constant to
 * onIdle, onRinging or onOffhook. release unregisters this object and clears both fields, so start
 * must come before release for the unregistration to reach the manager.
 */
package org.webrtc.utils.telephony;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.webrtc.utils.PermissionUtils;
import org.webrtc.utils.device.TelephonyController;

public class TelephonyCallbackImpl
        extends TelephonyCallback
        implements TelephonyController, TelephonyCallback.CallStateListener {
    private Context context = null;
    // Fully qualified: the simple name would resolve to TelephonyCallback.CallStateListener here.
    private org.webrtc.utils.device.CallStateListener listener = null;

    /**
     * A state value other than the three constants matches no case and calls nothing.
     */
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

    /**
     * Skips silently when there is no context or no TelephonyManager, and with only a log line
     * when READ_PHONE_STATE is not granted. No skip throws.
     */
    private void updateRegistration(boolean register) {
        if (context == null) {
            return;
        }

        if (!PermissionUtils.checkPermission(
                context, Manifest.permission.READ_PHONE_STATE)) {
            Log.e(
                    "TelephonyCallbackImpl",
                    "lack of READ_PHONE_STATE permission"
            );

            return;
        }

        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return;
        }

        if (register) {
            // With the context's main executor, the callbacks, and so the listener methods, run on
            // the main thread.
            telephonyManager.registerTelephonyCallback(context.getMainExecutor(), this);
        } else {
            telephonyManager.unregisterTelephonyCallback(this);
        }
    }

    // TelephonyController

    @Override
    public void start(Context context, org.webrtc.utils.device.CallStateListener listener) {
        this.context = context;
        this.listener = listener;

        updateRegistration(true);
    }

    @Override
    public void release() {
        // Unregistering needs the context, so it runs before the fields are cleared.
        updateRegistration(false);

        context = null;
        listener = null;
    }

    @Override
    public void onCallStateChanged(int state) {
        dispatchCallState(state);
    }
}

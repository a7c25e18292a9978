/*
 * Runnable that replays one camera capture callback on the wrapper's wrapped callback, so the call
 * can be posted to an executor. The constructor stores the session, request, result and callback
 * type, and run() picks the callback method by type and casts the result to the class that method
 * takes.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

public final class CaptureResultCallbackRunnable implements Runnable {

    /**
     * 0 selects onCaptureCompleted, 1 selects onCaptureProgressed, and any other value selects
     * onCaptureFailed.
     */
    public final int callbackType;
    public final CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper wrapper;
    /**
     * Must be a TotalCaptureResult, CaptureResult or CaptureFailure to match callbackType, or the
     * cast in run() throws ClassCastException.
     */
    public final Object result;
    public final CameraCaptureSession session;
    public final CaptureRequest request;

    public CaptureResultCallbackRunnable(
            CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper wrapper,
            CameraCaptureSession session,
            CaptureRequest request,
            Object result,
            int callbackType) {
        this.callbackType = callbackType;
        this.wrapper = wrapper;
        this.session = session;
        this.request = request;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (callbackType) {
            case 0:
                wrapper.mWrappedCallback.onCaptureCompleted(session, request, (TotalCaptureResult) result);
                return;
            case 1:
                wrapper.mWrappedCallback.onCaptureProgressed(session, request, (CaptureResult) result);
                return;
            default:
                wrapper.mWrappedCallback.onCaptureFailed(session, request, (CaptureFailure) result);
        }
    }

}

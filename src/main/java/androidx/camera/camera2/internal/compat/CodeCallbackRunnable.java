/*
 * Runnable that delivers a callback carrying an int code: either a capture-sequence abort on a
 * capture callback wrapper, or a device error on a device state callback wrapper.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

public final class CodeCallbackRunnable implements Runnable {

    public final int callbackType;
    public final Object target;
    public final AutoCloseable resource;
    /**
     * Passed on unchanged, as the sequence id for onCaptureSequenceAborted or as the error code
     * for onError.
     */
    public final int code;

    public CodeCallbackRunnable(Object wrapper, AutoCloseable resource, int code, int callbackType) {
        this.callbackType = callbackType;
        this.target = wrapper;
        this.resource = resource;
        this.code = code;
    }

    @Override
    public final void run() {
        // Type 0 needs a capture wrapper and a session. Any other value needs a device state
        // wrapper and a CameraDevice, or the casts throw.
        switch (callbackType) {
            case 0:
                ((CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper) target).mWrappedCallback
                        .onCaptureSequenceAborted((CameraCaptureSession) resource, code);
                return;
            default:
                ((CameraDeviceCompat.StateCallbackExecutorWrapper) target).mWrappedCallback
                        .onError((CameraDevice) resource, code);
        }
    }

}

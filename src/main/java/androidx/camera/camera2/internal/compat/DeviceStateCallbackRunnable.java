/*
 * Runnable that forwards one camera device state change to the wrapper's wrapped StateCallback, so
 * the call can run on an executor. The constructor fixes the device and the callback type, and
 * run() dispatches on the type alone.
 */
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraDevice;

public final class DeviceStateCallbackRunnable implements Runnable {

    public final int callbackType;                                    // 0 = onDisconnected, 1 = onClosed, 2 = onOpened
    public final CameraDeviceCompat.StateCallbackExecutorWrapper wrapper;
    /**
     * Passed as it is to whichever state callback runs.
     */
    public final CameraDevice device;

    public DeviceStateCallbackRunnable(
            CameraDeviceCompat.StateCallbackExecutorWrapper wrapper,
            CameraDevice device,
            int callbackType) {
        this.callbackType = callbackType;
        this.wrapper = wrapper;
        this.device = device;
    }

    @Override
    public final void run() {
        // Any value other than 0 or 1, not only 2, runs onOpened.
        switch (callbackType) {
            case 0:
                wrapper.mWrappedCallback.onDisconnected(device);
                return;
            case 1:
                wrapper.mWrappedCallback.onClosed(device);
                return;
            default:
                wrapper.mWrappedCallback.onOpened(device);
        }
    }

}

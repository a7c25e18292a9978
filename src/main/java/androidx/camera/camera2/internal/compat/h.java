package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraDevice;

/**
 * Delivers one device-state callback for device to the wrapper when run.
 */
public final class h implements Runnable {

    public final int callbackType;                                    // 0 = c, 1 = a, 2 = d
    public final CameraDeviceCompat.StateCallbackExecutorWrapper wrapper;
    public final CameraDevice device;

    public h(
            CameraDeviceCompat.StateCallbackExecutorWrapper wrapper,
            CameraDevice device,
            int callbackType) {
        this.callbackType = callbackType;
        this.wrapper = wrapper;
        this.device = device;
    }

    @Override
    public final void run() {
        // Any value other than 0 or 1, not only 2, runs d.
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

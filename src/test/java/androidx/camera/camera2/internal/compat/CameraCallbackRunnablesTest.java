/*
 * Checks that each callback runnable calls the method its kind number selects on the wrapped
 * camera callback. Both wrappers are built with Runnable::run as executor, which runs each task
 * directly on the calling thread, so every callback fires inside run() and the shared calls list
 * holds them in firing order. Capture and device runnables alternate for kinds 0 to 2, then the
 * code-carrying runnable passes an abort id and an error code.
 */
package androidx.camera.camera2.internal.compat;

import static org.junit.Assert.assertEquals;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CameraCallbackRunnablesTest {
    /**
     * Both anonymous callbacks append to this one list, so a single assertion checks the order
     * across capture and device calls.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void runnablesCallTheWrappedCallback() {
        CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper capture =
                new CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper(Runnable::run,
                        new CameraCaptureSession.CaptureCallback() {
                            @Override
                            public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult t) {
                                calls.add("completed");
                            }

                            @Override
                            public void onCaptureProgressed(CameraCaptureSession s, CaptureRequest r, CaptureResult p) {
                                calls.add("progressed");
                            }

                            @Override
                            public void onCaptureFailed(CameraCaptureSession s, CaptureRequest r, CaptureFailure f) {
                                calls.add("failed");
                            }

                            @Override
                            public void onCaptureSequenceAborted(CameraCaptureSession s, int sequenceId) {
                                calls.add("aborted " + sequenceId);
                            }
                        });
        CameraDeviceCompat.StateCallbackExecutorWrapper state =
                new CameraDeviceCompat.StateCallbackExecutorWrapper(Runnable::run, new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(CameraDevice camera) {
                        calls.add("opened");
                    }

                    @Override
                    public void onDisconnected(CameraDevice camera) {
                        calls.add("disconnected");
                    }

                    @Override
                    public void onError(CameraDevice camera, int error) {
                        calls.add("error " + error);
                    }

                    @Override
                    public void onClosed(CameraDevice camera) {
                        calls.add("closed");
                    }
                });
        // Kind 0 maps to completed and disconnected, 1 to progressed and closed, 2 to failed and
        // opened; the test callbacks ignore the null session, request and result.
        for (int type = 0; type < 3; type++) {
            new CaptureResultCallbackRunnable(capture, null, null, null, type).run();
            new DeviceStateCallbackRunnable(state, null, type).run();
        }
        // Here the third argument is the number passed on; kind 0 on the capture wrapper reports
        // sequence 5 as aborted, kind 1 on the device wrapper reports error 4.
        new CodeCallbackRunnable(capture, null, 5, 0).run();
        new CodeCallbackRunnable(state, null, 4, 1).run();
        assertEquals(List.of("completed", "disconnected", "progressed", "closed", "failed", "opened",
                "aborted 5", "error 4"), calls);
    }
}

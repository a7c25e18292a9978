package androidx.camera.camera2.internal.compat.workaround;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Stand-in for CameraX's WaitForRepeatingRequestStart workaround, which the served camera-camera2 (1.5.3) no longer
 * has: only the completer field that SharedCallback's resolver sets. Nothing completes it.
 */
public class WaitForRepeatingRequestStart {

    CallbackToFutureAdapter.Completer<Void> mStartStreamingCompleter;
}

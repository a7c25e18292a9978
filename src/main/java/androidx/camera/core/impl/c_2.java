package androidx.camera.core.impl;

import android.app.Activity;

import permission.PermissionRequestDelegate;
import permission.PermissionRequester;

/**
 * Steps of the permission request posted on the main thread: kind 16 reports the result of a
 * finished request, kind 15 removes the activity's request fragment afterwards.
 */
public final class c_2 implements Runnable {
    private final Object target;
    private final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 16) {
            ((PermissionRequester) target).checkAndDispatch();
        } else {
            PermissionRequestDelegate.detach((Activity) target);
        }
    }
}

package permission;

import android.app.Activity;

/**
 * Steps of the permission request posted on the main thread: kind 16 reports the result of a
 * finished request, kind 15 removes the activity's request fragment afterwards.
 */
public final class PermissionRequestStep implements Runnable {
    private final Object target;
    private final int kind;

    public PermissionRequestStep(Object target, int kind) {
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

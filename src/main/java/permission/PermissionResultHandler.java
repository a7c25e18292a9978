/*
 * Holds the interceptor, the permission list and the completion Runnable that
 * PermissionRequester.requestPermissions hands to the delegate for one request.
 */
package permission;

import android.app.Activity;

import java.util.List;

public final class PermissionResultHandler {
    public final PermissionInterceptor handler;
    public final List permissions;
    public final Runnable onComplete;

    public PermissionResultHandler(PermissionInterceptor handler, Activity activity, List permissions, Runnable onComplete) {
        this.handler = handler;
        this.permissions = permissions;
        this.onComplete = onComplete;
    }

}

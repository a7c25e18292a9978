/*
 * Captures one permission request's arguments and replays it: run() hands the stored activity,
 * permission list, delegate, interceptor and task to PermissionRequester.requestPermissions.
 */
package permission;

import android.app.Activity;

import delegate.RequestDelegate;

import java.util.List;

/**
 * The delayed request of one permission list; the task runs again once it completes.
 */
public final class RetryRunnable implements Runnable {
    private final PermissionRequestTask task;
    private final Activity activity;
    private final List permissions;
    private final RequestDelegate fragment;
    private final PermissionInterceptor handler;

    public RetryRunnable(PermissionRequestTask task, Activity activity, List permissions, RequestDelegate fragment, PermissionInterceptor handler) {
        this.task = task;
        this.activity = activity;
        this.permissions = permissions;
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The task moves from first constructor argument to last call argument; the list is the
        // same object given at construction, not a copy.
        PermissionRequester.requestPermissions(activity, permissions, fragment, handler, task);
    }
}

/*
 * Collects permissions, runs a request for them through a PermissionRequestTask, and reports the
 * outcome to a PermissionListener. request splits the permissions into one group of ordinary ones,
 * plus a single-item group for each one found in PermissionConstants.permissionList. It then
 * builds a second requester that carries the listener and handlers for the task.
 * requestPermissions hands one group to the RequestDelegate. checkAndDispatch reads the final
 * grant state, calls onDenied and onGranted, then posts a PermissionRequestStep after 100 ms.
 */
package permission;

import android.app.Activity;

import common.CommonUtils;

import delegate.RequestDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PermissionRequester {
    public final Activity activity;
    /**
     * Raw list of permission strings. permission() appends to it in call order and keeps
     * duplicates.
     */
    public final List permissions;

    public final RequestDelegate fragment;
    public final PermissionInterceptor rationaleHandler;
    public final PermissionInterceptor retryHandler;

    public final PermissionListener callback;

    public PermissionRequester(
            Activity activity,
            PermissionRequestDelegate fragment,
            PermissionListener callback,
            PermissionInterceptor rationaleHandler,
            PermissionInterceptor retryHandler,
            ArrayList permissions) {
        this.activity = activity;
        this.permissions = permissions;
        this.fragment = fragment;
        this.rationaleHandler = rationaleHandler;
        this.retryHandler = retryHandler;
        this.callback = callback;
    }

    public PermissionRequester(Activity activity) {
        // Collecting form: no delegate, listener or handlers, and an empty mutable list for
        // permission() to fill.
        this(activity, null, null, null, null, new ArrayList());
    }

    public final void permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
    }

    /**
     * Asks for the permissions, each special one on its own after the others, then reports
     * through the listener.
     */
    public final void request(PermissionListener listener) {
        PermissionRequestDelegate fragment = PermissionRequestDelegate.attach(activity);
        PermissionInterceptor handler = new PermissionInterceptor();
        // The ordinary group is added first, so it is requested before any special one. It may
        // stay empty, and the task skips empty lists.
        ArrayList normal = new ArrayList();
        ArrayList groups = new ArrayList();
        groups.add(normal);
        for (Object permission : permissions) {
            if (CommonUtils.contains(PermissionConstants.permissionList, (String) permission)) {
                groups.add(Collections.singletonList(permission));
            } else {
                normal.add(permission);
            }
        }
        // The list is copied, so later permission() calls on this object do not change the running
        // request. The same interceptor fills both handler slots.
        PermissionRequester requester = new PermissionRequester(activity, fragment, listener, handler, handler, new ArrayList(permissions));
        new PermissionRequestTask(requester, groups.iterator(), activity, fragment, handler).run();
    }

    public static void requestPermissions(Activity activity, List permissions, RequestDelegate fragment, PermissionInterceptor rationaleHandler, Runnable onComplete) {
        // An empty list completes at once without asking the delegate.
        if (permissions.isEmpty()) {
            onComplete.run();
            return;
        }

        Iterator iterator = permissions.iterator();
        // requestType becomes 2 at the first permission found in
        // PermissionConstants.permissionList, otherwise 1. Example: [ordinary, special] gives 2.
        int requestType;
        while (true) {
            if (!iterator.hasNext()) {
                requestType = 1;
                break;
            }
            if (CommonUtils.contains(
                    PermissionConstants.permissionList, (String) iterator.next())) {
                requestType = 2;
                break;
            }
        }

        // getClass throws NullPointerException for a null handler before the delegate is asked.
        rationaleHandler.getClass();
        fragment.requestPermissions(
                permissions,
                requestType,
                new PermissionResultHandler(rationaleHandler, activity, permissions, onComplete)
        );
    }

    public final void checkAndDispatch() {
        Activity activity = this.activity;
        // Nothing is dispatched, not even the delayed PermissionRequestStep post, for a finished
        // activity.
        if (CommonUtils.isActivityFinished(activity)) {
            return;
        }

        List<String> permissions = this.permissions;
        ArrayList targetPermissions = new ArrayList(permissions.size());
        ArrayList nonTargetPermissions = new ArrayList(permissions.size());
        Iterator iterator = permissions.iterator();
        PermissionChecker checker = DebugLog.checker;
        while (iterator.hasNext()) {
            String permission = (String) iterator.next();
            // Checked with false as the third argument. Granted permissions go to
            // targetPermissions and the rest to nonTargetPermissions.
            if (checker.isGranted(activity, permission, false)) {
                targetPermissions.add(permission);
            } else {
                nonTargetPermissions.add(permission);
            }
        }

        PermissionInterceptor rationaleHandler = this.rationaleHandler;
        PermissionListener callback = this.callback;
        // All granted: onGranted gets the full list with true, and onDenied is not called. An
        // empty permission list also lands here, since 0 equals 0.
        if (targetPermissions.size() == permissions.size()) {
            rationaleHandler.getClass();
            if (callback != null) {
                callback.onGranted(targetPermissions, true);
            }
            MainHandler.handler.postDelayed(new PermissionRequestStep(activity, 15), 100L);
            return;
        }

        // Stops at the first denied permission for which a rationale should be shown.
        // rationaleIterator ends non-null only if one is found.
        Iterator rationaleIterator = nonTargetPermissions.iterator();
        while (true) {
            if (rationaleIterator.hasNext()) {
                if (checker.shouldShowRationale(activity, (String) rationaleIterator.next())) {
                    break;
                }
            } else {
                rationaleIterator = null;
                break;
            }
        }

        rationaleHandler.getClass();
        if (callback != null) {
            // The flag is true when at least one denied permission should show a rationale.
            callback.onDenied(nonTargetPermissions, rationaleIterator != null);
        }

        // Partial grant: for 2 of 3 granted, onDenied([third], flag) runs first, then
        // onGranted([first, second], false).
        if (!targetPermissions.isEmpty() && callback != null) {
            callback.onGranted(targetPermissions, false);
        }

        // Posted on both the all-granted and the partial paths.
        MainHandler.handler.postDelayed(new PermissionRequestStep(activity, 15), 100L);
    }
}

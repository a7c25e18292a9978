/*
 * Walks an iterator of permission lists, handling one request per run. run skips empty lists and
 * requests the next non-empty one through PermissionRequester.requestPermissions, passing itself
 * as the completion Runnable. Before the request, the largest entry in
 * PermissionConstants.permissionDelays among the list's permissions is checked. If it is non-zero,
 * a RetryRunnable is posted to the main handler after that delay instead of requesting at once.
 * When the iterator is used up, a PermissionRequestStep for the owner is posted after 100 ms.
 */
package permission;

import android.app.Activity;

import delegate.RequestDelegate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class PermissionRequestTask implements Runnable {
    public final PermissionRequester owner;
    /**
     * Shared by every run, so each run continues from where the previous one stopped.
     */
    public final Iterator iterator;
    public final Activity activity;
    public final RequestDelegate fragment;

    public final PermissionInterceptor handler;

    public PermissionRequestTask(PermissionRequester owner, Iterator iterator, Activity activity, RequestDelegate fragment, PermissionInterceptor handler) {
        this.owner = owner;
        this.iterator = iterator;
        this.activity = activity;
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public final void run() {
        List permissions = null;
        while (iterator.hasNext() && (permissions == null || permissions.isEmpty())) {
            permissions = (List) iterator.next();
        }

        // Every list is used up: owner is null-checked through getClass, then a
        // PermissionRequestStep is posted after 100 ms.
        if (permissions == null || permissions.isEmpty()) {
            owner.getClass();
            MainHandler.handler.postDelayed(new PermissionRequestStep(owner, 16), 100L);
            return;
        }

        Activity activity = this.activity;
        // A single permission that has a group in permissionGroups is skipped, by running on the
        // next list, when DebugLog.hasRationale is false for that group's list.
        if (permissions.size() == 1) {
            String permission = (String) permissions.get(0);
            HashMap<String, List<String>> permissionGroups = PermissionConstants.permissionGroups;
            if (permissionGroups.containsKey(permission)) {
                List<String> list = permissionGroups.get((String) permissions.get(0));
                if (list != null && !list.isEmpty() && !DebugLog.hasRationale(activity, list)) {
                    // The recursion moves to the next list because the iterator is already past
                    // this one.
                    run();
                    return;
                }
            }
        }

        List<String> permissionList = PermissionConstants.permissionList;
        // Example: for three permissions with delays 0 and 300 and no entry, maxDelay is 300. A
        // permission with no entry adds nothing.
        int maxDelay = 0;
        Iterator delayIterator = permissions.iterator();
        while (delayIterator.hasNext()) {
            HashMap<String, Integer> permissionDelays = PermissionConstants.permissionDelays;
            Integer delay = permissionDelays.get((String) delayIterator.next());
            if (delay != null) {
                maxDelay = Math.max(maxDelay, delay);
            }
        }

        if (maxDelay == 0) {
            PermissionRequester.requestPermissions(activity, permissions, fragment, handler, this);
        } else {
            MainHandler.handler.postDelayed(new RetryRunnable(this, activity, permissions, fragment, handler), maxDelay);
        }
    }
}

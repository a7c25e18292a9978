/*
 * Wraps a PermissionRequester made from an activity, or from a fragment's activity through
 * requireActivity, which throws if the fragment is not attached. The set-prefixed methods only
 * forward to request and listener, so both spellings behave the same.
 */
package permission;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Callers name the permissions, then the listener; setting the listener starts the request.
 */
public final class PermissionRequest {
    private final PermissionRequester requester;

    public PermissionRequest(Activity activity) {
        requester = new PermissionRequester(activity);
    }

    public PermissionRequest(Fragment fragment) {
        this(fragment.requireActivity());
    }

    public void request(String... permissions) {
        requester.permission(permissions);
    }

    public void setPermissions(String... permissions) {
        request(permissions);
    }

    public void listener(PermissionListener listener) {
        requester.request(listener);
    }

    public void setListener(PermissionListener listener) {
        listener(listener);
    }
}

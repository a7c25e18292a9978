/*
 * A fragment without a view, found by its tag, that files each permission request under a request
 * code and runs the handler's onComplete when the answer arrives. attach adds it to a
 * FragmentActivity at most once; requestPermissions stores the handler in its RequestStore and
 * opens the runtime dialog or the overlay settings screen; both result callbacks remove that code
 * and run the handler; detach removes the fragment once the store is empty.
 */
package permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import common.CommonUtils;

import delegate.RequestDelegate;

import java.util.List;

/**
 * The headless fragment that asks for permissions and hears the answers.
 */
public final class PermissionRequestDelegate extends Fragment implements RequestDelegate, PermissionFragment {
    private static final String TAG = "permission.PermissionRequestDelegate";

    private final RequestStore requestStore = new RequestStore();

    /** The activity's request fragment, added now if it is not there yet. */
    public static PermissionRequestDelegate attach(Activity activity) {
        // The cast throws ClassCastException unless the activity is a FragmentActivity.
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionRequestDelegate fragment = (PermissionRequestDelegate) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionRequestDelegate();
            // commitNow adds the fragment at once, so requireActivity works in requestPermissions
            // right after attach; it throws if the activity's state is already saved.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Removes the request fragment once no request waits on it. */
    public static void detach(Activity activity) {
        // No transaction is committed on an activity that is finishing or destroyed.
        if (CommonUtils.isActivityFinished(activity)) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionRequestDelegate fragment = (PermissionRequestDelegate) manager.findFragmentByTag(TAG);
        if (fragment != null && fragment.requestStore.isEmpty()) {
            // commitAllowingStateLoss lets the removal run after onSaveInstanceState without
            // throwing.
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void requestPermissions(List permissions, int requestType, PermissionResultHandler handler) {
        // Nothing is asked when every permission is granted already.
        boolean granted = true;
        for (Object permission : permissions) {
            // &= checks every permission, and one that is not granted makes the result false; an
            // empty list counts as all granted.
            granted &= DebugLog.checker.isGranted(requireActivity(), (String) permission, true);
        }
        if (granted) {
            handler.onComplete.run();
            return;
        }
        // Codes start at 1 and rise by one per request; the handler stays stored until a result
        // with that code arrives.
        int code = requestStore.add(handler);
        // Type 2 opens the overlay permission's settings page for this package; any other type
        // uses the runtime dialog.
        if (requestType == 2) {
            Uri uri = Uri.parse("package:" + requireContext().getPackageName());
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri), code);
        } else {
            requestPermissions((String[]) permissions.toArray(new String[0]), code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        complete(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        complete(requestCode);
    }

    /** The answer itself is read again by the checker, so only completion is passed on. */
    private void complete(int requestCode) {
        PermissionResultHandler handler = requestStore.remove(requestCode);
        // Null when the code is unknown or the store was cleared, so a late result after
        // clearRequests runs nothing.
        if (handler != null) {
            handler.onComplete.run();
        }
    }

    @Override
    public void clearRequests() {
        requestStore.clear();
    }

    @Override
    public RequestStore getRequestStore() {
        return requestStore;
    }
}

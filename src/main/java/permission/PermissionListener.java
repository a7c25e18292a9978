/*
 * Receives the outcome of a permission request: the denied permissions with a flag, and the
 * granted ones with an all-granted flag.
 */
package permission;

import java.util.List;

public interface PermissionListener {

    void onDenied(List<String> deniedPermissions, boolean doNotAskAgain);

    void onGranted(List<String> grantedPermissions, boolean allGranted);
}

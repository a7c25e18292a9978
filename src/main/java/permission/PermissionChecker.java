package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import common.CommonUtils;

public final class PermissionChecker {

    /**
     * Special permissions (PermissionConstants.permissionList) are read from their settings, the
     * others from the runtime grant. The flag is not read.
     */
    public boolean isGranted(Activity activity, String permission, boolean skipRequest) {
        if (android.Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Settings.canDrawOverlays(activity);
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Special permissions have no rationale.
     */
    public boolean shouldShowRationale(Activity activity, String permission) {
        return !CommonUtils.contains(PermissionConstants.permissionList, permission)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}

package permission;

import android.Manifest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class PermissionConstants {
    /** A permission that needs the whole listed group, keyed by that permission. None here. */
    public static final HashMap<String, List<String>> permissionGroups = new HashMap<>();

    /** Permissions granted on a settings screen instead of the runtime dialog (request type 2). */
    public static final List<String> permissionList = Collections.singletonList(Manifest.permission.SYSTEM_ALERT_WINDOW);

    /** Milliseconds to wait before requesting a permission. None here. */
    public static final HashMap<String, Integer> permissionDelays = new HashMap<>();
}

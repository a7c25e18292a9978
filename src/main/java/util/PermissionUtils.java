/*
 * Checks by List.contains, using equals, whether a raw permission list holds a given name.
 */
package util;

import java.util.List;

public final class PermissionUtils {
    public static boolean containsPermission(List permissions, String permission) {
        return permissions.contains(permission);
    }
}

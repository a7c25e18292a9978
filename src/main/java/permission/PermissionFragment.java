/*
 * Adds a RequestStore accessor and a way to clear pending requests to FragmentAccess.
 */
package permission;

public interface PermissionFragment extends FragmentAccess {
    void clearRequests();
    RequestStore getRequestStore();
}

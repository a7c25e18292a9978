package permission;

/**
 * The permission request's interceptor slot; the requester only checks that one is given.
 */
public final class PermissionInterceptor {
}

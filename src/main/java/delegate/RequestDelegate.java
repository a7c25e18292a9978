package delegate;

import java.util.List;

import permission.PermissionResultHandler;

public interface RequestDelegate {
    /**
     * requestType 1 asks through the runtime dialog, 2 through the permission's settings screen.
     * handler.onComplete runs once the answer is in.
     */
    void requestPermissions(List permissions, int requestType, PermissionResultHandler handler);
}

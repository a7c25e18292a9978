package permission;

import android.app.Activity;

import com.elvishew.xlog.printer.file.naming.a_2;

import java.util.List;

/**
 * Keeps only the handler, the permission list and the completion runnable. The activity argument
 * is not stored.
 */
public final class PermissionResultHandler {
    public final a_2 handler;
    public final List permissions;
    public final Runnable onComplete;

    public PermissionResultHandler(a_2 handler, Activity activity, List permissions, Runnable onComplete) {
        this.handler = handler;
        this.permissions = permissions;
        this.onComplete = onComplete;
    }

}

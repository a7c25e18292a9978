/*
 * Holds one Handler on the main looper for posting UI-thread work.
 */
package permission;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}

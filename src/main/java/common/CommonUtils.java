/*
 * Static helpers: list membership of a string, and whether an activity is finishing or already
 * destroyed.
 */
package common;

import android.app.Activity;

import java.util.List;

public final class CommonUtils {
    public static boolean contains(List<String> list, String value) {
        return list.contains(value);
    }

    public static boolean isActivityFinished(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}

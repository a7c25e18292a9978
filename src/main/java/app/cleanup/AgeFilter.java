/*
 * Declares one boolean test on a File, telling whether it counts as older.
 */
package app.cleanup;

import java.io.File;

public interface AgeFilter {
    boolean isOlderThan(File file);
}

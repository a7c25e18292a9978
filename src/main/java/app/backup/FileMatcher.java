package app.backup;

import java.io.File;

/**
 * Predicate applied to a file.
 */
public interface FileMatcher {
    /**
     * Called once per file; length-based matchers see 0 for a missing file.
     */
    boolean accepts(File file);
}

/*
 * One threshold drives two tests: file length in bytes for accepts, and milliseconds since last
 * modification for isOlderThan.
 */
package app.backup;

import app.cleanup.AgeFilter;

import java.io.File;

public final class FileLimitFilter implements FileMatcher, AgeFilter {

    public long threshold;

    @Override public boolean accepts(File f) {
        return f.length() > threshold;
    }

    @Override public boolean isOlderThan(File f) {
        return System.currentTimeMillis() - f.lastModified() > threshold;
    }
}

package app.backup;

import java.io.File;

/**
 * Rule that matches files longer than value bytes; backups are named base.bak.i.
 */
public final class BackupSpec implements BackupRule {

    public long value;
    public int endIndex;

    public BackupSpec(long value, int endIndex) {
        this.value = value;
        this.endIndex = endIndex;
    }

    /**
     * Parses the decimal digits of {@code s} from {@code start} up to {@code end};
     * returns null if there are none or the value exceeds {@link Integer#MAX_VALUE}.
     */
    public static BackupSpec parse(String s, int start, int end) {
        if (start >= end) return null;
        long v = 0;
        int i = start;
        while (i < end) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') break;
            v = v * 10 + (c - '0');
            // Checked after each digit, so the long cannot overflow before the value is rejected.
            if (v > Integer.MAX_VALUE) return null;
            i++;
        }
        if (i == start) return null;
        // endIndex is the first non-digit position, e.g. "12ab" parsed from 0 gives value 12 and
        // endIndex 2.
        return new BackupSpec(v, i);
    }

    @Override public boolean accepts(File f) {
        return f.length() > value;
    }

    @Override public int getEndIndex() {
        return endIndex;
    }

    @Override public String backupName(int i, String filename) {
        return filename + ".bak." + i;
    }

    public BackupSpec() {}
}

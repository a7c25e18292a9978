package app.backup;

/**
 * A backup rule: a matching predicate over files, the position where its
 * definition ended, and backup-name rendering.
 */
public interface BackupRule extends FileMatcher {

    /** Index just past the parsed part of the rule's definition. */
    int getEndIndex();

    /** Builds the name of the {@code i}-th backup of {@code base}. */
    String backupName(int i, String base);
}

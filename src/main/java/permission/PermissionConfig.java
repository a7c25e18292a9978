/*
 * Holds a static bufferSize of 65536 for either build type, plus public count, index and label
 * fields.
 */
package permission;

public final class PermissionConfig {
    public static int bufferSize;

    public int count;

    public int index;

    public String label;

    static {
        bufferSize = DebugLog.isDebugBuild() ? 65536 : 65536;
    }
}

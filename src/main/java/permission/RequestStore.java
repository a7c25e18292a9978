package permission;

import android.util.SparseArray;

/**
 * Requests waiting for their result, by request code.
 */
public final class RequestStore {
    private final SparseArray<PermissionResultHandler> requests = new SparseArray<>();
    private int nextCode = 1;

    public int add(PermissionResultHandler handler) {
        int code = nextCode++;
        requests.put(code, handler);
        return code;
    }

    /** The handler of the code, removed; null if unknown. */
    public PermissionResultHandler remove(int code) {
        PermissionResultHandler handler = requests.get(code);
        requests.remove(code);
        return handler;
    }

    public boolean isEmpty() {
        return requests.size() == 0;
    }

    public void clear() {
        requests.clear();
    }
}

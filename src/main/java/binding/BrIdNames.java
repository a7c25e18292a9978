package binding;

import android.util.SparseArray;

/** Names of the data-binding BR ids; the project binds no variables, so only _all (0) is listed. */
public final class BrIdNames {
    public static final SparseArray<String> names = new SparseArray<>(1);

    static {
        names.put(0, "_all");
    }

    private BrIdNames() {
    }
}

package binding;

import java.util.HashMap;

/** Layout ids of the data-binding layouts by tag; the project has none. */
public final class LayoutIdMap {
    public static final HashMap<String, Integer> layoutIds = new HashMap<>(0);

    private LayoutIdMap() {
    }
}

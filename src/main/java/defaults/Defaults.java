package defaults;

public final class Defaults {
    /** Marker for a value not yet set. */
    public static final Object INITIAL = new Object();

    private Defaults() {
    }
}

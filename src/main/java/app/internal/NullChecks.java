package app.internal;

import java.util.Objects;

public final class NullChecks {
    private NullChecks() {
    }

    /** Returns value, or throws a NullPointerException with the message when it is null. */
    public static Object requireNonNull(Object value, String message) {
        return Objects.requireNonNull(value, message);
    }
}

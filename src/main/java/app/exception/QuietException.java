/*
 * Unchecked exception carrying only a message; it records no stack frames, which keeps
 * construction cheap.
 */
package app.exception;

public final class QuietException extends RuntimeException {
    private static final long serialVersionUID = 3875212506787802066L;

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return this;
    }

    public QuietException(String message) {
        super(message);
    }
}

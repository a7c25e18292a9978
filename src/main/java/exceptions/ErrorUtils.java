package exceptions;

import io.reactivex.rxjava3.exceptions.Exceptions;

public final class ErrorUtils {
    private ErrorUtils() {
    }

    /** Rethrows errors no code should catch (VirtualMachineError, LinkageError). */
    public static void throwIfFatal(Throwable error) {
        Exceptions.throwIfFatal(error);
    }
}

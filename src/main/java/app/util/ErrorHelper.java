package app.util;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public final class ErrorHelper {
    private ErrorHelper() {
    }

    /** Rethrows errors no code should catch (VirtualMachineError, ThreadDeath, LinkageError). */
    public static void throwIfFatal(Throwable error) {
        Exceptions.throwIfFatal(error);
    }

    /** Hands an error that has nowhere else to go to RxJava's global error handler. */
    public static void reportError(Throwable error) {
        RxJavaPlugins.onError(error);
    }
}

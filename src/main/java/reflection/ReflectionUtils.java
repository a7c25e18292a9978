/*
 * Static-only holder of one shared RecordSupport instance and a constructor-to-text helper that
 * defers to Gson's ReflectionHelper; the private constructor prevents instances.
 */
package reflection;

import com.google.gson.internal.reflect.ReflectionHelper;

import java.lang.reflect.Constructor;

import records.RecordSupport;

public final class ReflectionUtils {
    public static final RecordSupport RECORD_SUPPORT = new RecordSupport();

    private ReflectionUtils() {
    }

    /** Declaring class and parameter types, e.g. {@code java.lang.String()}. */
    public static String describeConstructor(Constructor constructor) {
        return ReflectionHelper.constructorToString(constructor);
    }
}

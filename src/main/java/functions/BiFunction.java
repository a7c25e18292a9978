/*
 * Maps two untyped values, first and second, to one untyped result.
 */
package functions;

public interface BiFunction {
    Object apply(Object first, Object second);
}

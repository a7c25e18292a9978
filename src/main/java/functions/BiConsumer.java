/*
 * A callback taking two untyped values, first and second, returning nothing.
 */
package functions;

public interface BiConsumer {
    void accept(Object first, Object second);
}

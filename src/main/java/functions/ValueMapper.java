/*
 * Maps one untyped value to another; apply may throw any Throwable, checked ones included.
 */
package functions;

public interface ValueMapper {
    Object apply(Object value) throws Throwable;
}

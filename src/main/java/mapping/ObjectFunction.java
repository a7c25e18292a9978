/*
 * Maps one untyped input to one untyped result, with no checked exceptions.
 */
package mapping;

public interface ObjectFunction {
    Object apply(Object input);
}

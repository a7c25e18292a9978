/*
 * Maps one untyped input to one untyped result; apply declares no checked exceptions.
 */
package functions;

public interface Function {
    Object apply(Object input);
}

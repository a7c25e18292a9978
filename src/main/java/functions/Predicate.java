/*
 * Tests one untyped value and answers true or false.
 */
package functions;

public interface Predicate {
    boolean test(Object value);
}

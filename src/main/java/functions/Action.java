/*
 * A callback with no arguments and no result, acting only through side effects.
 */
package functions;

public interface Action {
    void run();
}

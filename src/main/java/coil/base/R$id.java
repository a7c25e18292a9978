/*
 * Holds a single integer view ID resource constant; the private constructor blocks instantiation.
 */
package coil.base;

public final class R$id {
    public static int coil_request_manager = 2131230908;

    private R$id() {
    }
}

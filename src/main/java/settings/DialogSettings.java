/*
 * Static holder of one global back-press flag; the private constructor prevents instances.
 */
package settings;

public final class DialogSettings {
    public static boolean backPressFlag;

    private DialogSettings() {
    }
}

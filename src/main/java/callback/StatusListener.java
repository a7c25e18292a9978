/*
 * Callback that receives a status code together with two strings.
 */
package callback;

public interface StatusListener {
    void onStatus(int code, String first, String second);
}

/*
 * Request and cancel handle in the shape of a Reactive Streams Subscription.
 */
package app.reactive;

public interface ReactiveSubscription {

    void request(long n);

    void cancel();

}

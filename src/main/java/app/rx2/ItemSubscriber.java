package app.rx2;

import app.subscription.SubscriptionHandle;

/**
 * Receives zero or more {@code onNext} items followed by a completion or error signal.
 */
public interface ItemSubscriber {

    /**
     * Receives the {@link SubscriptionHandle} of this subscription.
     */
    void onSubscribe(SubscriptionHandle s);

    /**
     * Called once for each item.
     *
     * @param item the item
     */
    void onNext(Object item);

    /**
     * Notifies the subscriber of a failure.
     * @param t the cause of failure
     */
    void onError(Throwable t);

    /**
     * Called when the source completes.
     */
    void onComplete();
}

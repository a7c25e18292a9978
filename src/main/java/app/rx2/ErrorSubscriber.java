package app.rx2;

import app.subscription.SubscriptionHandle;

/**
 * Receives an error signal.
 */
public interface ErrorSubscriber {

    /**
     * Receives the {@link SubscriptionHandle} of this subscription.
     */
    void onSubscribe(SubscriptionHandle s);

    /**
     * Notifies the subscriber of a failure.
     * @param t the cause of failure
     */
    void onError(Throwable t);
}

package app.rx2;

import app.subscription.SubscriptionHandle;

/**
 * Receives a completion or error signal.
 */
public interface CompletionObserver {
    /**
     * Receives the {@link SubscriptionHandle} of this subscription.
     */
    void onSubscribe(SubscriptionHandle s);

    /**
     * Called when the source completes.
     */
    void onComplete();

    /**
     * Notifies the observer of a failure.
     * @param t the cause of failure
     */
    void onError(Throwable t);
}

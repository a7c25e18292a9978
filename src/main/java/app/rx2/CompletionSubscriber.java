package app.rx2;

import app.subscription.SubscriptionHandle;

/**
 * Receives a {@link SubscriptionHandle}, then either a completion
 * (via {@link #onComplete}) or an error (via {@link #onError}).
 */
public interface CompletionSubscriber {
    /**
     * Called first, before exactly one of onComplete or onError.
     */
    void onSubscribe(SubscriptionHandle d);
    void onComplete();
    void onError(Throwable e);
}

package app.rx2;

import app.reactive.ReactiveSubscriber;

/**
 * Marks subscribers that a publisher may subscribe directly, without wrapping them.
 */
public interface SafeSubscriber extends ReactiveSubscriber, io.reactivex.FlowableSubscriber {
}

/*
 * Reactive Streams Subscriber with an added onSubscribe overload that takes a
 * ReactiveSubscription.
 */
package app.reactive;

public interface ReactiveSubscriber extends org.reactivestreams.Subscriber {

    void onSubscribe(ReactiveSubscription subscription);

    void onNext(Object item);

    void onError(Throwable t);

    void onComplete();

}

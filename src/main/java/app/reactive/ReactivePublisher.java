package app.reactive;

/** Shaped like the Reactive Streams Publisher. */
public interface ReactivePublisher {
    void subscribe(ReactiveSubscriber subscriber);
}

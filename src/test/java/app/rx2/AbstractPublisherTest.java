/*
 * Checks AbstractPublisher.subscribe: a plain subscriber reaches subscribeActual wrapped in
 * StrictSubscriber, a SafeSubscriber arrives unwrapped, and an exception from subscribeActual
 * surfaces as a NullPointerException and also reaches the RxJavaPlugins error handler. The
 * anonymous publisher records the subscriber it gets, then throws the preset failure or sends one
 * item and completes; the recorders log into events.
 */
package app.rx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.reactivex.internal.subscribers.StrictSubscriber;
import io.reactivex.internal.subscriptions.BooleanSubscription;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import app.reactive.ReactiveSubscriber;
import app.reactive.ReactiveSubscription;
import org.junit.Test;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class AbstractPublisherTest {
    private final List<Object> events = new ArrayList<>();
    private Subscriber received;
    private RuntimeException failure;

    private final AbstractPublisher publisher = new AbstractPublisher() {
        @Override
        public void subscribeActual(Subscriber subscriber) {
            // Recorded before the failure check, so received is set even on the failing call.
            received = subscriber;
            if (failure != null) {
                throw failure;
            }
            subscriber.onSubscribe(new BooleanSubscription());
            subscriber.onNext("item");
            subscriber.onComplete();
        }
    };

    private class Recorder implements ReactiveSubscriber {
        @Override
        public void onSubscribe(ReactiveSubscription subscription) {
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // Requests one item, the number the publisher sends.
            subscription.request(1);
        }

        @Override
        public void onNext(Object item) {
            events.add(item);
        }

        @Override
        public void onError(Throwable t) {
            events.add(t);
        }

        @Override
        public void onComplete() {
            events.add("done");
        }
    }

    /**
     * Only the SafeSubscriber marker differs from Recorder, and it alone makes subscribe skip the
     * wrapper.
     */
    private class SafeRecorder extends Recorder implements SafeSubscriber {
    }

    @Test
    public void wrapsPlainSubscribersAndReportsFailures() {
        publisher.subscribe(new Recorder());
        assertTrue(received instanceof StrictSubscriber);
        assertEquals(List.of("item", "done"), events);

        SafeRecorder safe = new SafeRecorder();
        publisher.subscribe(safe);
        assertSame(safe, received);

        List<Throwable> reported = new ArrayList<>();
        // The global handler collects the reported failure; reset in finally restores the default
        // for other tests.
        RxJavaPlugins.setErrorHandler(reported::add);
        try {
            failure = new IllegalStateException("broken");
            publisher.subscribe(safe);
            fail();
        } catch (NullPointerException e) {
            // Whatever subscribeActual threw, the caller sees a NullPointerException with the
            // original failure as cause.
            assertEquals("Actually not, but can't throw other exceptions due to RS", e.getMessage());
            assertSame(failure, e.getCause());
            assertSame(failure, reported.get(0));
        } finally {
            RxJavaPlugins.reset();
        }
    }
}

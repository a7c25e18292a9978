/*
 * Entry point for publishers. subscribe turns any subscriber into a FlowableSubscriber, wrapping
 * those not marked SafeSubscriber. subscribeSafely then hands it to the subclass's
 * subscribeActual.
 */
package app.rx2;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscribers.StrictSubscriber;

import org.reactivestreams.Subscriber;

import app.internal.NullChecks;
import app.reactive.ReactivePublisher;
import app.reactive.ReactiveSubscriber;
import app.util.ErrorHelper;

public abstract class AbstractPublisher implements ReactivePublisher {

    static {
        Math.max(1, Integer.getInteger("rx2.buffer-size", 128).intValue());
    }

    @Override
    public final void subscribe(ReactiveSubscriber s) {
        if (s instanceof SafeSubscriber) subscribeSafely((SafeSubscriber) s);
        else subscribeSafely(new StrictSubscriber(s));
    }
    public abstract void subscribeActual(Subscriber subscriber);

    public final void subscribeSafely(FlowableSubscriber subscriber) {
        NullChecks.requireNonNull(subscriber, "s is null");

        try {
            subscribeActual(subscriber);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            ErrorHelper.throwIfFatal(e);
            // Any other failure is reported and then rethrown only as the cause of a new
            // NullPointerException.
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            ErrorHelper.reportError(e);

            throw npe;
        }
    }
}

package core;

import java.util.Objects;

/** A source of a single value; subclasses deliver it in subscribeActual. */
public abstract class SingleStream implements StreamSource {
    @Override
    public final void subscribe(ResultObserver observer) {
        Objects.requireNonNull(observer, "observer is null");
        subscribeActual(observer);
    }

    public abstract void subscribeActual(ResultObserver observer);
}

/*
 * Adapts a single-result source to a stream observer. It acts as both the upstream's observer and
 * the disposable handed to downstream, and it delivers the one value or error through
 * DeferredScalarDisposable's complete and error.
 */
package app.rx;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.observers.DeferredScalarDisposable;

import core.ResultObserver;
import core.StreamObserver;

public final class ScalarDisposable extends DeferredScalarDisposable implements ResultObserver {

    private static final long serialVersionUID = 3786543492451018833L;

    public Disposable upstream;

    public ScalarDisposable(StreamObserver downstream) {
        super(downstream);
    }

    @Override
    public final void onSubscribe(Disposable upstream) {
        // validate rejects a second upstream, so downstream gets onSubscribe only once, with this
        // object as its disposable.
        if (DisposableHelper.validate(this.upstream, upstream)) {
            this.upstream = upstream;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public final void onSuccess(Object value) {
        complete(value);
    }

    @Override
    public final void onError(Throwable error) {
        error(error);
    }

    @Override
    public final void dispose() {
        super.dispose();
        upstream.dispose();
    }

}

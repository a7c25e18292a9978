/*
 * Passes onSubscribe and onError to downstream unchanged, so only onSuccess does any work.
 */
package app.rx;

import java.util.Objects;

import core.ResultObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import exceptions.ErrorUtils;

import functions.ValueMapper;

// Composable observer: intercepts onSuccess, applies the function, forwards the result.
public final class MappingObserver implements ResultObserver {

    public final ResultObserver downstream;
    public final ValueMapper mapper;

    public MappingObserver(ResultObserver downstream, ValueMapper mapper) {
        this.downstream = downstream;
        this.mapper = mapper;
    }

    @Override
    public final void onSubscribe(Disposable upstreamDisposable) {
        downstream.onSubscribe(upstreamDisposable);
    }

    @Override
    public final void onSuccess(Object value) {
        Object mapped;
        try {
            mapped = mapper.apply(value);
            // A null result becomes a NullPointerException, so downstream receives it as an error
            // and not as a value.
            Objects.requireNonNull(mapped, "The mapper function returned a null value.");
        } catch (Throwable error) {
            // throwIfFatal may rethrow the error. Otherwise the mapper's failure goes to
            // downstream through onError.
            ErrorUtils.throwIfFatal(error);
            onError(error);
            return;
        }
        // Kept outside the try, so an exception thrown by downstream itself is not sent back to it
        // through onError.
        downstream.onSuccess(mapped);
    }

    @Override
    public final void onError(Throwable error) {
        downstream.onError(error);
    }

}

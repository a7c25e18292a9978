package core;

import disposables.DisposableHandle;

/** Receives a single value or an error, after the handle of its subscription. */
public interface ResultObserver {
    void onSubscribe(DisposableHandle handle);

    void onSuccess(Object value);

    void onError(Throwable error);
}

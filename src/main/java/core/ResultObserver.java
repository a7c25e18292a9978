package core;

import io.reactivex.rxjava3.disposables.Disposable;

/** Receives a single value or an error, after the handle of its subscription. */
public interface ResultObserver {
    void onSubscribe(Disposable handle);

    void onSuccess(Object value);

    void onError(Throwable error);
}

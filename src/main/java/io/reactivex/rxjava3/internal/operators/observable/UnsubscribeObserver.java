package io.reactivex.rxjava3.internal.operators.observable;

import io.reactivex.rxjava3.disposables.Disposable;

/** RxJava's unsubscribe-on operator observer; upstream is the upstream it disposes. */
public final class UnsubscribeObserver {
    public Disposable upstream;
}

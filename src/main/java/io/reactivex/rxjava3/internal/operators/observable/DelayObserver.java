package io.reactivex.rxjava3.internal.operators.observable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** RxJava's delay operator observer; downstream is the downstream, worker the delaying worker. */
public final class DelayObserver {
    public Observer downstream;
    public Disposable worker;
}

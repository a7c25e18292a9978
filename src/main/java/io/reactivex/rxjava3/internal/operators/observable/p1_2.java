package io.reactivex.rxjava3.internal.operators.observable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** RxJava's delay operator observer under the shrinker's name; a is the downstream, d the delaying worker. */
public final class p1_2 {
    public Observer a;
    public Disposable d;
}

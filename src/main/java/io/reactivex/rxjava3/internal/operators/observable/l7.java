package io.reactivex.rxjava3.internal.operators.observable;

import io.reactivex.rxjava3.disposables.Disposable;

/** RxJava's unsubscribe-on operator observer under the shrinker's name; c is the upstream it disposes. */
public final class l7 {
    public Disposable c;
}

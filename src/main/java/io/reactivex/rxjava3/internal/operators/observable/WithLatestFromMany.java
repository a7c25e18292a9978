package io.reactivex.rxjava3.internal.operators.observable;

import functions.Function;

/** RxJava's with-latest-from-many operator; combiner combines the latest values. */
public final class WithLatestFromMany {
    public Function combiner;
}

package io.reactivex.rxjava3.internal.operators.observable;

import functions.Function;

/** RxJava's with-latest-from-many operator under the shrinker's name; c combines the latest values. */
public final class v_2 {
    public Function c;
}

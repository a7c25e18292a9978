package io.reactivex.rxjava3.internal.operators.observable;

/** An RxJava operator under the shrinker's name whose scheduled task runs runScheduled(); the operator is not identified. */
public abstract class b8 {
    public abstract void runScheduled();
}

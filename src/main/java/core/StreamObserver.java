package core;

import io.reactivex.rxjava3.core.Observer;

/** RxJava's Observer under the name the observers use. */
public interface StreamObserver extends Observer {
}

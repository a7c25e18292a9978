package disposables;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * RxJava's Disposable under the name the observers use, so DisposableHelper accepts it.
 */
public interface DisposableHandle extends Disposable {
}

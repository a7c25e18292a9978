package r2

/** The adapters' click subscriptions go into the fragment's RxJava CompositeDisposable. */
typealias a_2 = io.reactivex.rxjava3.disposables.CompositeDisposable

package disposable

typealias CompositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable

typealias DisposableGroup = io.reactivex.rxjava3.disposables.CompositeDisposable

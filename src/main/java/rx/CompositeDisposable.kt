package rx

typealias CompositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable

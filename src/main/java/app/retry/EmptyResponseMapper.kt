package app.retry

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

/**
 * A [ResponseTransformer] for answers whose data may be empty: a success without data still
 * reaches the observer, as an empty object, so that actions like follow, delete or report
 * that answer with no payload are told of their success.
 */
class EmptyResponseMapper<T : Any> : ResponseTransformer<T>() {
    @Suppress("UNCHECKED_CAST")
    override fun onEmptyData(): ObservableSource<T> = Observable.just(Any() as T)
}

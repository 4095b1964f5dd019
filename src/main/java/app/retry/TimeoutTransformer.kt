package app.retry

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * The last step of an ACID request (BaseApi.RequestBuilder.enableTimeout): hands each answer on
 * as a JSON object (see [ResponseTransformer.toJsonIfMap]), whatever its business code, so the
 * caller reads the code itself. How long a request may take is the HTTP client's timeout.
 */
class TimeoutTransformer : Function<Any, ObservableSource<Any>> {
    override fun apply(response: Any): ObservableSource<Any> =
        Observable.just(ResponseTransformer.toJsonIfMap(response))
}

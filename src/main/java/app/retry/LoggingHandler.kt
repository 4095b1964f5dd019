package app.retry

import android.util.Log
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * A retryWhen handler that logs each failure of a request and then lets it through: it never
 * retries.
 */
class LoggingHandler : Function<Observable<out Throwable>, Observable<*>> {
    override fun apply(errors: Observable<out Throwable>): Observable<*> =
        errors.flatMap { e: Throwable ->
            Log.w(TAG, "request failed: $e")
            Observable.error<Any>(e)
        }

    companion object {
        private const val TAG = "LoggingHandler"
    }
}

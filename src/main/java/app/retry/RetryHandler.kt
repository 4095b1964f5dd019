package app.retry

import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

/**
 * A handler for automatically retrying a request after a delay with a predefined
 * limit of retries.
 */
internal class RetryHandler(
    private val maxRetries: Int = 0,
    private val retryDelayMillis: Int = 2_000,
) : Function<Observable<out Throwable>, Observable<*>> {

    private var retryCount = 0

    override fun apply(attempts: Observable<out Throwable>): Observable<*> {
        return attempts.flatMap { retryAfterDelay(it) }
    }

    private fun retryAfterDelay(e: Throwable): ObservableSource<*> {
        // retryCount is pre-incremented and never reset, so maxRetries 3 gives two delayed retries
        // per instance; the default 0 fails on the first error.
        return if (++retryCount < maxRetries) {
            Observable.timer(retryDelayMillis.toLong(), TimeUnit.MILLISECONDS)
        } else {
            // Return error after maxRetries attempts
            Observable.error<Any>(e)
        }
    }
}

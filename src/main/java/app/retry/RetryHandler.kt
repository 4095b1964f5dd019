package app.retry

import io.reactivex.rxjava3.functions.Function as o_2
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable as b0_2
import io.reactivex.rxjava3.core.ObservableSource as g0_2

/**
 * A handler for automatically retrying a request after a delay with a predefined
 * limit of retries.
 */
internal class RetryHandler(
    private val maxRetries: Int = 0,
    private val retryDelayMillis: Int = 2_000,
) : o_2<b0_2<out Throwable>, b0_2<*>> {

    private var retryCount = 0

    override fun apply(attempts: b0_2<out Throwable>): b0_2<*> {
        return attempts.flatMap { retryAfterDelay(it) }
    }

    private fun retryAfterDelay(e: Throwable): g0_2<*> {
        // retryCount is pre-incremented and never reset, so maxRetries 3 gives two delayed retries
        // per instance; the default 0 fails on the first error.
        return if (++retryCount < maxRetries) {
            b0_2.timer(retryDelayMillis.toLong(), TimeUnit.MILLISECONDS)
        } else {
            // Return error after maxRetries attempts
            b0_2.error<Any>(e)
        }
    }
}

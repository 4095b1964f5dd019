package app.retry

/** The same retry handler as [RetryHandler], under the name the profile code uses. */
internal typealias RetryPolicy = RetryHandler

/** The same retry handler as [RetryHandler], under the name the video upload code uses. */
internal typealias RetryStrategy = RetryHandler

package app.imagecache

/**
 * Receives log messages from the image cache.
 */
interface CacheLogger {
    /**
     * Logs a message with the given [level] and an optional [throwable].
     */
    fun log(tag: String, level: Int, message: String?, throwable: Throwable?)

    /**
     * The current logging level.
     */
    var level: Int
}

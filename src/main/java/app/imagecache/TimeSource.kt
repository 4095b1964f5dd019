package app.imagecache

/**
 * Provides a simple time source that typically provides the system time, but can be set to a
 * fixed time.
 */
internal object TimeSource {
    private var clock: () -> Long = System::currentTimeMillis

    val now: Long get() = clock()

    fun useSystemClock() {
        clock = System::currentTimeMillis
    }

    fun useFixedClock(fixedClock: Long) {
        // The lambda captures the value, so now stays constant until useSystemClock is called.
        clock = { fixedClock }
    }
}

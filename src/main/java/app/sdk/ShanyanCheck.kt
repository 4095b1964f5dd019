package app.sdk

/**
 * Whether the Shanyan one-click login SDK started, as reported by its init (code 1022). Until a
 * check arrives it counts as not available.
 */
object ShanyanCheck {

    @Volatile
    var isAvailable = false
        private set

    @JvmStatic
    fun check(available: Boolean) {
        isAvailable = available
    }
}

package app.common

/** Marks the start of the app's own start-up work, so later steps can log the time since. */
object Startup {
    @JvmStatic
    var startTime = 0L
        private set

    @JvmStatic
    fun init() {
        startTime = System.currentTimeMillis()
        Logger.i("START_UP init: $startTime")
    }
}

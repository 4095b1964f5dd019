package app.loader

/**
 * Loads the IM SDK's native library once, before the IM client is set up. Where the library is
 * not packaged (the JVM host the tests and the launcher run on, whose IM store is in-process), the
 * app goes on without it.
 */
object LibraryLoader {
    private const val IM_LIBRARY = "RongIMLib"

    @Volatile
    private var loaded = false

    @JvmStatic
    @Synchronized
    fun load() {
        if (loaded) return
        loaded = try {
            System.loadLibrary(IM_LIBRARY)
            true
        } catch (e: UnsatisfiedLinkError) {
            false
        }
    }
}

package appstate

/** Whether the main page is alive, for the foreground notification. */
object ForegroundNotificationHolder {
    @Volatile
    private var mainActive = false

    @JvmStatic
    fun setMainActive(active: Boolean) {
        mainActive = active
    }

    @JvmStatic
    fun isMainActive(): Boolean = mainActive
}

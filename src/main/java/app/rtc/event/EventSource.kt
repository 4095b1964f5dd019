package app.rtc.event

/** Where a logged call event came from: the app itself, a signal message, or the RTC engine. */
enum class EventSource(private val text: String) {
    APP("app"),
    MESSAGE("message"),
    ZEGO("zego");

    fun label(): String = text
}

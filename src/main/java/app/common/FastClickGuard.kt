/*
 * Rejects a click that repeats the last accepted button id within one second, using one timestamp
 * and one id shared by all callers; the no-argument overload uses id -10.
 */
package app.common

/**
 * 🚀 快捷点击保护。
 */
object FastClickGuard {

    private const val DEFAULT_DOUBLE_CLICK_MS = 1000L

    private var lastClickTime = 0L
    private var lastButtonId = -10

    @JvmStatic
    fun isFastDoubleClick(): Boolean {
        return isFastDoubleClick(-10, DEFAULT_DOUBLE_CLICK_MS)
    }

    @JvmStatic
    fun isFastDoubleClick(buttonId: Int): Boolean {
        return isFastDoubleClick(buttonId, DEFAULT_DOUBLE_CLICK_MS)
    }

    private fun isFastDoubleClick(buttonId: Int, diff: Long): Boolean {
        val time = System.currentTimeMillis()
        val durationTimeInterval = kotlin.math.abs(time - lastClickTime)
        // Rejected clicks don't update state: with id 5 accepted at 1000 ms, clicks with id 5 at
        // 1800 and 1950 ms are both rejected.
        if (lastButtonId == buttonId && lastClickTime > 0 && durationTimeInterval < diff) {
            Logger.log("fast double click")
            return true
        }
        lastClickTime = time
        lastButtonId = buttonId
        return false
    }
}

package app.im.util

import java.util.Locale

/**
 * Call and countdown times in seconds as a clock: "mm:ss", or "HH:mm:ss" from one hour on.
 */
object DurationFormatter {
    @JvmStatic
    fun format(seconds: Long): String {
        val s = if (seconds < 0) 0 else seconds
        val hours = s / 3600
        val minutes = s % 3600 / 60
        val secs = s % 60
        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, secs)
        }
    }
}

package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

object RequestIds {
/**
 * Timestamp format (yyyyMMddHHmmssSSS) in the device's default locale.
 */
val timestampFormat = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())

/**
 * Generates a request ID: timestamp (yyyyMMddHHmmssSSS) + 3 random digits (0-9).
 */
@JvmStatic
fun generateRequestId(): String {
    // A 17-digit timestamp plus three random digits always gives a 20-character ID.
    val sb = StringBuilder(synchronized(timestampFormat) { timestampFormat.format(Date()) })
    val random = Random()
    for (i in 0..2) {
        sb.append(random.nextInt(10))
    }
    return sb.toString()
}
}

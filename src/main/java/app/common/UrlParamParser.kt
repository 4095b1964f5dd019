/*
 * Collects key=value pairs that follow ? or & into an insertion-ordered map, each value ending at
 * the next &. A repeated key keeps its first position but takes the last value.
 */
package app.common

import java.util.regex.Matcher
import java.util.regex.Pattern

/** 解析参数。 */
object UrlParamParser {
    fun parseParams(url: String): LinkedHashMap<String, String> {
        val p = Pattern.compile("(\\?|&+)(.+?)=([^&]*)")
        val m: Matcher = p.matcher(url)
        val result = LinkedHashMap<String, String>()
        while (m.find()) {
            val key = m.group(2)
            val value = m.group(3)

            if (key != null && value != null) {
                result[key] = value
            }
        }
        return result
    }
}

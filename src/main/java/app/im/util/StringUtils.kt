/*
 * Top-level helper returning the string unchanged, or empty for null.
 */
package app.im.util

/**
 *将null替换为空字符串，防止字符串空指针
 */
fun orEmpty(string: String?): String {
    return string ?: ""
}

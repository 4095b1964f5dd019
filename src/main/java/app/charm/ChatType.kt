/*
 * Chat kinds, each carrying a fixed integer code in value.
 */
package app.charm

enum class ChatType(val value: Int) {
    MESSAGE(1),
    AUDIO(2),
    VIDEO(3)
}

/*
 * Marker event with no data; toString returns only its class name.
 */
package app.ralsania

class OnStateListScrollEvent {
    override fun toString(): String {
        return "OnStateListScrollEvent"
    }
}

/*
 * A marker event with no fields whose toString returns its class name.
 */
package app.rocket

internal class LaunchRocketSuccessEvent {
    override fun toString(): String = "LaunchRocketSuccessEvent"
}

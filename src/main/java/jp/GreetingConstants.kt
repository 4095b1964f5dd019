/*
 * Holds one compile-time constant, the greeting scene key string.
 */
package jp

object GreetingConstants {
    const val SCENE_KEY = "greeting"
}

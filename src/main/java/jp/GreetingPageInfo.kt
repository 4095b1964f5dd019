/*
 * Greeting page display data; audio and image may be absent.
 */
package jp

data class GreetingPageInfo(
    val text: String,
    val audio: GreetingAudio?,
    val imageUrl: String?,
)

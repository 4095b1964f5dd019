/*
 * Pairs a greeting audio clip's location with its playback length.
 */
package jp

import app.common.Seconds

data class GreetingAudio(
    val url: String,
    val duration: Seconds,
)

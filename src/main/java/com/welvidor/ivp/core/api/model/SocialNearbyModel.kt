/*
 * Wraps a mutable DatingItem with playback state that starts at zero duration and not playing.
 */
package com.welvidor.ivp.core.api.model

data class SocialNearbyModel(var item: DatingItem, var audioPlayingDuration: Int = 0, var playing: Boolean = false)

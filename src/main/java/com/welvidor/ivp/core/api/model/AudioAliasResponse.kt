package com.welvidor.ivp.core.api.model

/**
 * The user's IM alias (AudioService.getAudioAlias): its IM token, null while no alias exists.
 */
data class AudioAliasResponse(
    val token: String? = null,
)

package com.welvidor.ivp.core.api.model

/**
 * One photo of a profile's album, with its thumbnail ([minUrl]); [authStatus] 1 once approved.
 */
data class Album(
    val id: Int = 0,
    val url: String? = null,
    val minUrl: String? = null,
    val authStatus: Int = 0,
)

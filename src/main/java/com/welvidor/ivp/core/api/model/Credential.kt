package com.welvidor.ivp.core.api.model

/**
 * An upload credential of the media storage: where uploaded files are served from ([baseUrl]) and
 * the bucket they go into.
 */
data class Credential(
    var baseUrl: String? = null,
    var bucketName: String? = null,
)

/*
 * Describes one media entry with a required url, a nullable minUrl, and integer id, time and type.
 */
package com.welvidor.ivp.core.api.model

data class StateMedia(
    var id: Int,
    var minUrl: String?,
    var time: Int,
    var type: Int,
    var url: String
)

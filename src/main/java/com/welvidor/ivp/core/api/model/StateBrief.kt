/*
 * Holds two Int codes plus the nullable minUrl and content strings; all fields are mutable.
 */
package com.welvidor.ivp.core.api.model

data class StateBrief(
    var newsId: Int,
    var type: Int,
    var minUrl: String?,
    var content: String?
)

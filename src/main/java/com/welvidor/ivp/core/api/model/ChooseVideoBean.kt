package com.welvidor.ivp.core.api.model

/**
 * One host offered for a video call: her video and its cover, and the call price per minute.
 */
data class ChooseVideoBean(
    val userId: Int = 0,
    val nickname: String = "",
    val url: String = "",
    val imgUrl: String = "",
    val price: Int = 0,
)

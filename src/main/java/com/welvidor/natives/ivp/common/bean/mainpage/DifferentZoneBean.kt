package com.welvidor.natives.ivp.common.bean.mainpage

/** Tells the main page whether a host's live video is in another zone than the user. */
data class DifferentZoneBean(
    val isDifferentZone: Boolean = false,
    val hostName: String? = null,
)

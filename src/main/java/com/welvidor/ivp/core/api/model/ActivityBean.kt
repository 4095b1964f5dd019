package com.welvidor.ivp.core.api.model

/**
 * One activity banner: its cover, an optional corner mark shown when [showMark] is 1, and where a
 * tap leads ([urlType] 0 for an in-app route).
 */
data class ActivityBean(
    val cover: String = "",
    val showMark: Int = 0,
    val mark: String = "",
    val urlType: Int = 0,
    val routeUrl: String = "",
    /** 1 while the activity has something to claim; the task dialog marks its tab then. */
    val showRedPoint: Int = 0,
)

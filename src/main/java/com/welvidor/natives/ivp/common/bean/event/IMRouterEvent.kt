/*
 * Pairs a routing type with an optional target id that may be null.
 */
package com.welvidor.natives.ivp.common.bean.event

data class IMRouterEvent(
    val type: IMRouterType,
    val targetId: String?
)

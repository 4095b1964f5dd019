package com.welvidor.natives.ivp.common.bean.event

/**
 * 直接开始呼叫
 */
data class DirectCallEvent(
    var targetId: String,
    var video: Boolean,
)

package com.welvidor.natives.ivp.common.bean.event

/**
 * 邀请用户视频/语音通话
 */
data class InviteCallEvent(
    var targetId: String,
    var video: Boolean,
)

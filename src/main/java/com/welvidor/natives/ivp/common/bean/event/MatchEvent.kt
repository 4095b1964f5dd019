package com.welvidor.natives.ivp.common.bean.event

/**
 * @property video true则为视频聊匹配，false为聊天匹配。
 */
data class MatchEvent(var video: Boolean)

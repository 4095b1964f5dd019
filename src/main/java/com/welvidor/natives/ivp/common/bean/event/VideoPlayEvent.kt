package com.welvidor.natives.ivp.common.bean.event

/**
 * @property playing 播放状态。
 * @property playDuration 已经播放的视频时长，默认0
 */
data class VideoPlayEvent(var playing: Boolean, var playDuration: Long = 0L)

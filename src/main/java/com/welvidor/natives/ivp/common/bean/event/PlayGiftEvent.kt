package com.welvidor.natives.ivp.common.bean.event

/**
 * @property giftId 播放动画的礼物id
 */
data class PlayGiftEvent(val giftId: Int)

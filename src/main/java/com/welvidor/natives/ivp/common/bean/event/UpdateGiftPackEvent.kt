package com.welvidor.natives.ivp.common.bean.event

/** The gift pack changed and should be loaded again. */
class UpdateGiftPackEvent

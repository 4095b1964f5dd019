package com.welvidor.natives.ivp.common.bean.event

/** The free call minutes changed and should be loaded again. */
class NeedUpdateFreeMinuteEvent

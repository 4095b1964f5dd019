package com.welvidor.natives.ivp.common.bean.event

/** Asks the open chat to show its gift panel. */
class ShowGiftPanelEvent
